/*
 * Static helpers: one reads a string meta-data entry from the app's manifest through
 * PackageManager and returns null for null input, missing meta-data or an unknown package; the
 * other stores a bind flag as "ok" or "not" in the default shared preferences.
 */
package cn.belretra.singlebook.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 
 * 应用程序工具类
 * 
 */
public final class AppUtils {
	public static String defaultValue = "";

	/**
	 * 读取应用 meta-data 中的字符串值
	 * 
	 * @param context
	 *            上下文
	 * @param metaDataName
	 *            meta-data 名称
	 * @return metaData值，取不到时为null
	 */
	public static String getMetaData(Context context, String metaDataName) {

		String metaData = null;

		if (context == null || metaDataName == null) {
			return metaData;
		}

		ApplicationInfo applicationInfo;
		try {

			applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;

			// getString also returns null when the entry exists but is not a string.
			metaData = bundle != null ? bundle.getString(metaDataName)
					: null;

		} catch (PackageManager.NameNotFoundException e) {
		}

		return metaData;
	}

	public static void setBindFlag(Context context, boolean b){
		String DefaultNot = "not";
		String DefaultYes = "ok";
		String FLAG = "bind_flag";
		String result = "";
		if(b)
			result = DefaultYes;
		else
			result = DefaultNot;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(FLAG, result);
		// commit writes synchronously and blocks the caller until the preferences are saved.
		editor.commit();
	}
}
