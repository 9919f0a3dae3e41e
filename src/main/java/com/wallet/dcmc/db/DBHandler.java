/*
 * Reads and writes AddressBook records in the address_book table through one connection, opened
 * writable in the constructor via DBHelper. Inserts and updates map name, address and create_date
 * to columns. Reads rebuild AddressBook objects from cursor rows, and the single-record lookups
 * return an empty AddressBook rather than null when nothing matches. Updates and lookups match on
 * the address column, while delete matches on the generated _id.
 */
package com.wallet.dcmc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wallet.dcmc.domain.AddressBook;
import com.wallet.dcmc.util.Ti2Log;

import java.util.ArrayList;
import java.util.List;

public class DBHandler {

	private SQLiteDatabase db;
	private DBHelper dbHelper;
	private static final String TAG = "DBHandler";

    public static final String TABLE_NAME = "address_book";

	public DBHandler(Context context) {
        dbHelper = new DBHelper(context);
        // Opening the database runs DBHelper.onCreate on first use, so the table exists before any
        // method below touches it.
        db = dbHelper.getWritableDatabase();
    }

    public int allDelete() {
        // A null where clause deletes every row, and the count of removed rows is returned.
        return db.delete(TABLE_NAME, null, null);
    }


	public int delete(Integer id) {
        String[] args = { Integer.toString(id) };
        return db.delete(TABLE_NAME, "_id = ?", args);
	}
	
	public boolean insertAddressBookDevice(AddressBook book) {
		ContentValues cv = new ContentValues();
		cv.put("name", book.getName());
		cv.put("address", book.getAddress());
		cv.put("create_date", book.getCreateDate());
		// insert returns the new row id, or -1 on failure; AUTOINCREMENT ids start at 1, so > 0
		// means a row was added.
		return db.insert(TABLE_NAME, null, cv) > 0;
	}

	public List<AddressBook> select() {
		List<AddressBook> mList = new ArrayList<>();
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);

		// Columns are found by name here, so this loop does not depend on column order.
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String addr = cursor.getString(cursor.getColumnIndex("address"));
			String m_date = cursor.getString(cursor.getColumnIndex("create_date"));

			Ti2Log.e(TAG, "id:" + id + ", name:" + name + ", addr:" + addr + ", date:" + m_date);

			AddressBook addressBook = new AddressBook();
			addressBook.setId(id);
			addressBook.setName(name);
			addressBook.setAddress(addr);
			addressBook.setCreateDate(m_date);

			mList.add(addressBook);
		}
		cursor.close();
		return mList;
	}

	public AddressBook currentAddressBook() {
		// create_date is TEXT, so DESC sorts it as a string and puts the newest first only when
		// dates are stored in a sortable form such as yyyy-MM-dd HH:mm:ss.
		String sql = "SELECT * FROM "+ TABLE_NAME +" ORDER BY create_date DESC limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		AddressBook addressBook = new AddressBook();
		// Columns are read by position in table order (_id, name, address, create_date); with no
		// row, the object keeps its defaults.
		while (cursor.moveToNext()) {
			addressBook.setId(cursor.getInt(0));
			addressBook.setName(cursor.getString(1));
			addressBook.setAddress(cursor.getString(2));
			addressBook.setCreateDate(cursor.getString(3));
		}
		cursor.close();
		return addressBook;
	}

	public AddressBook selectAddressBook(String address) {
		String sql = "SELECT * FROM "+ TABLE_NAME + " WHERE address = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(address) });
		AddressBook addressBook = new AddressBook();
		// If several rows share the address, each overwrites the fields, so the last row returned
		// wins.
		while (cursor.moveToNext()) {
			addressBook.setId(cursor.getInt(0));
			addressBook.setName(cursor.getString(1));
			addressBook.setAddress(cursor.getString(2));
			addressBook.setCreateDate(cursor.getString(3));
		}
		cursor.close();
		return addressBook;
	}
	
	
	public boolean updateAddressBookDevice(AddressBook addressBook) {
		ContentValues cv = new ContentValues();
	    cv.put("name", addressBook.getName());
	    cv.put("address", addressBook.getAddress());
		cv.put("create_date", addressBook.getCreateDate());

	    // Rows are matched on their own address, so this cannot change an address; true means at
	    // least one row changed.
	    return db.update(TABLE_NAME, cv, "address = ?", new String[]{addressBook.getAddress()}) > 0;
	  }
	
	
	public boolean updateDisconnected() {
		ContentValues cv = new ContentValues();
	    cv.put("connected", 0);
	    
        String where = null;
        String[] whereArgs = null;
        
	    // A null where clause sets connected to 0 on every row of that table.
	    return db.update("AddressBook_device", cv, where, whereArgs) > 0;
	  }	
}
