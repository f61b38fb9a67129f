/*
 * Reads and writes boolean flags, among them the licence acceptance flag, in a private preferences
 * file whose name comes from the record_path string resource.
 */
package com.almedor.MobilAsistan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.almedor.MobilAsistan.R;

public class LicencePrefs {
	
	public static SharedPreferences getSharedPrefs(Context context, String prefName){
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns false when the flag was never set.
	 */
	public static boolean getPrefBoolean(Context context, String name){
		return getSharedPrefs(context, context.getString(R.string.record_path)).getBoolean(name, false);
	}
	
	public static void setPrefBoolean(Context context, String name, boolean val){
		// commit writes synchronously, so the flag is already stored when this method returns.
		getSharedPrefs(context, context.getString(R.string.record_path)).edit().putBoolean( name, val).commit();
	}
	
	public static boolean isLicenced(Context context){
		return getPrefBoolean(context, "ma_licence");
	}
	
	public static void setLicenced(Context context, boolean accept){
		setPrefBoolean(context, "ma_licence", accept);
	}
}
