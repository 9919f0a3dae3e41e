/*
 * Opens the measurement.db SQLite file at schema version 1 and creates the address_book table when
 * the file is first made.
 */
package com.wallet.dcmc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "measurement.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // NOT NULL columns make inserts with a null name, address or date fail.
        db.execSQL("CREATE TABLE address_book (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, address TEXT NOT NULL, create_date TEXT NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
