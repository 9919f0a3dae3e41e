/*
 * Keeps one private SharedPreferences file behind a process-wide singleton: getInstance opens the
 * file and a single editor, and every getter and putter then goes through those shared static
 * fields. Getters return a fixed default (false, 0, 0L or an empty string) for a missing key, and
 * each put commits synchronously before returning.
 */
package com.wallet.dcmc.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

	public static final String PREFERENCE_NAME = "preference_nm";

	private static SharedPrefManager	sharedPrefManager;
	private static Context		mContext;
	private static SharedPreferences	prefs;
	private static SharedPreferences.Editor	editor;


	/**
	 * Each call replaces the stored context, but prefs and editor are built only on the first
	 * call, so later contexts never change which file is used.
	 */
	public static SharedPrefManager getInstance( Context context ) {
		mContext = context;

		if ( sharedPrefManager == null )
			sharedPrefManager = new SharedPrefManager();

		if ( prefs == null ) {
			prefs = mContext.getSharedPreferences( PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor = prefs.edit();
		}
		return sharedPrefManager;
	}

	/**
	 * Static shortcut that reads the USER_ID entry whatever argument is passed; getInstance must
	 * have run first, or the static instance is still null.
	 */
	public static String getId(String id){
		return sharedPrefManager.getStringExtra("USER_ID");
	}

	/**
	 * Reads the USER_UNIQUE_ID entry in the same way and has the same getInstance precondition.
	 */
	public static String getNo(String no){
		return sharedPrefManager.getStringExtra("USER_UNIQUE_ID");
	}

	public boolean containCheck( String key ) {
		return prefs.contains( key );
	}

	public boolean getBooleanExtra(String key){
		return prefs.getBoolean(key, false);
	}
	
	public int getIntExtra(String key){
		return prefs.getInt(key, 0);
	}
	
	public long getLongExtra(String key){
		return prefs.getLong(key, 0L);
	}
	
	public String getStringExtra(String key){
		// A missing key yields an empty string, so an unset key looks the same as one stored as
		// empty; containCheck tells them apart.
		return prefs.getString(key, ""); 
	}
	
	public void putBooleanExtra(String keyarg, boolean boolValue){
		editor.putBoolean(keyarg, boolValue);
		// commit writes the change to disk before this method returns.
		editor.commit();
	}
	
	public void putIntExtra(String key, int intValue) {
		editor.putInt(key, intValue);
		editor.commit();
	}
	
	public void putLongExtra(String key, long longValue){
		editor.putLong(key, longValue);
		editor.commit();
	}
	
	public void putStringExtra(String key, String stringValue){
		editor.putString(key, stringValue);
		editor.commit();
	}
	
	public void removeAllPreferences(){
		editor.remove("USER_UNIQUE_ID");
		editor.commit();
	}
	
	public void removePreference(String key){
		editor.remove(key).commit();
	}
}
