/*
 * Keeps boolean settings in the private "info" preferences. getInstance must run first because it
 * fills the static field both accessors use, and an absent key reads as true.
 */
package cn.belretra.singlebook.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
public final class Prefs {
	private static Prefs prefs = new Prefs();
	private static SharedPreferences SP;
	
	private Prefs() {
	}
	
	public static Prefs getInstance(Context context) {
		SP = context.getSharedPreferences("info", Context.MODE_PRIVATE);
		return prefs;
	}
	
	public static void putBoolean2(String key, boolean value){
		SP.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return SP.getBoolean(key, true);
	}
	
}
