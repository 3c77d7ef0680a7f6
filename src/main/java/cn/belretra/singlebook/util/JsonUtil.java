package cn.belretra.singlebook.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
	
	/**
	 * 从JSONObject中获取字串，如果获取不到，则返回空字符串
	 * @param json
	 * @param key
	 * @throws JSONException
	 */
	public static String getStringOrEmpty(JSONObject json, String key) throws JSONException{
		// An absent key, a JSON null and the literal text "null" all yield "".
		return json.isNull(key) ? "" : json.getString(key).equals("null") ? "" : json.getString(key);
	}

	/**
	 * 得到int值,如果不存在或为null，则返回0
	 * @param json
	 * @param key
	 */
	public static int getIntOrZero(JSONObject json, String key) throws JSONException {
		// getInt throws JSONException when the value cannot be read as a number.
		return json.isNull(key) ? 0 : json.getInt(key);
	}
}
