/*
 * Background thread that fetches the special screen's ad list and hands it to the screen's handler
 * as message 1, with the text under the "data" key. It first looks for a cached ads.txt in the
 * special's data cache directory and goes to the network only when that file is absent.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Message;

import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.DisplayUtil;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.Md5Util;
import cn.belretra.singlebook.util.ParamsUtil;
import cn.belretra.singlebook.net.HttpClient;

import java.io.File;
import java.util.Map;

/**
 * 加载广告线程
 * 
 */
final class AdsLoadThread extends Thread {

	final SpecialScreen screen;

	AdsLoadThread(SpecialScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		// The cache directory is keyed by specialId; the file name is the MD5 of ads.txt.
		String path = AppConfig.buildDataCacheDir(String.valueOf(AppConfig.specialId));
		String adsFilePath = path + Md5Util.md5("ads.txt");
		File adsFile = new File(adsFilePath);
		// On a cache hit the cached text is sent with isSave false; the network path passes
		// HttpClient the same handler and what 1, so SpecialHandler handles both results in the
		// same case.
		if (adsFile.exists()) {
			String data = FileUtil.readCacheFile(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.specialId)), "ads.txt");
			Message msg = screen.handler.obtainMessage();
			Bundle data1 = new Bundle();
			data1.putString("data", data);
			data1.putBoolean("isSave", false);
			msg.setData(data1);
			msg.what = 1;
			screen.handler.sendMessage(msg);
		} else {
			Map<String, String> params = ParamsUtil.buildCommonParams();
			// The requested ad size is in pixels: the screen width and the list item height in px,
			// both from DisplayUtil.
			params.put("ads_width", String.valueOf(DisplayUtil.getScreenWidth(screen)));
			params.put("ads_height", String.valueOf(DisplayUtil.getItemSizePx(screen)));
			HttpClient.get(screen.handler, 1, "http://api.audiobook.example/Booksingle/ads/?source=android", params);
		}
		super.run();
	}

}
