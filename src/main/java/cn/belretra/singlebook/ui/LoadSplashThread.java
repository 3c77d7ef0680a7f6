/*
 * Background thread that decides how the load screen moves on: on the first launch it loads the
 * special data, otherwise it waits and then signals the plain main page. The special data comes
 * from a cached special.txt when one exists, else from the network, and reaches LoadHandler as
 * message 1. The other path sends message 2 with null data.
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
 * 描述：加载启动画面
 * 
 */
final class LoadSplashThread extends Thread {

	final LoadScreen screen;

	LoadSplashThread(LoadScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		// isFirstLaunch selects the path and is only read here, never changed.
		if (AppConfig.isFirstLaunch) {
			String path = AppConfig.buildDataCacheDir(String.valueOf(AppConfig.specialId));
			// The cache lives under specialId's directory, named by the MD5 of special.txt.
			String specialFilePath = path + Md5Util.md5("special.txt");
			File specialFile = new File(specialFilePath);
			if (specialFile.exists()) {
				// The cached text is sent with isSave false. The network path passes HttpClient
				// the same handler and what 1, so LoadHandler treats both results in case 1.
				String data = FileUtil.readCacheFile(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.specialId)), "special.txt");
				Message msg = screen.handler.obtainMessage();
				Bundle data1 = new Bundle();
				data1.putString("data", data);
				data1.putBoolean("isSave", false);
				msg.setData(data1);
				msg.what = 1;
				screen.handler.sendMessage(msg);
			} else {
				Map<String, String> params = ParamsUtil.buildCommonParams();
				// The request carries specialId as id plus the screen and item sizes.
				params.put("id", String.valueOf(AppConfig.specialId));
				params.put("ads_width", String.valueOf(DisplayUtil.getScreenWidth(screen)));
				params.put("ads_height", String.valueOf(DisplayUtil.getItemSizePx(screen)));
				HttpClient.get(screen.handler, 1, "http://api.audiobook.example/special?provide=audiobook&", params);
			}
		} else {
			try {
				// The 2000 ms pause keeps the splash visible before message 2 is sent; if the
				// sleep is interrupted, the stack trace is printed and the message is still sent
				// at once.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = screen.handler.obtainMessage();
			Bundle data1 = new Bundle();
			data1.putString("data", null);
			data1.putBoolean("isSave", false);
			msg.setData(data1);
			msg.what = 2;
			screen.handler.sendMessage(msg);
		}

		super.run();
	}

}
