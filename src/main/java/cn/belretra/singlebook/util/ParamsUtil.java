/*
 * Builds a new map of request fields from AppConfig values read at call time. Fields still unset
 * go in as null values, which HashMap accepts.
 */
package cn.belretra.singlebook.util;

import java.util.HashMap;
import java.util.Map;

public final class ParamsUtil {
	
	/**
	 * 公用参数
	 */
	public static Map buildCommonParams() {
		Map params = new HashMap();
		params.put("source", "android");
		params.put("model", AppConfig.deviceModel);
		params.put("qudao", AppConfig.channel);
		params.put("imei", AppConfig.imei);
		params.put("changshang", AppConfig.manufacturer);
		params.put("product", AppConfig.product);
		params.put("version", AppConfig.appVersion);
		return params;
		
	}

}
