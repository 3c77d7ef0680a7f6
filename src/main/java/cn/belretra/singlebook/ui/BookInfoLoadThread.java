/*
 * Background thread that loads the current book's download tasks and then gets its info text to
 * screen.uiHandler under message code 1. If a cache file exists in the book's data cache
 * directory, its text is posted in a Bundle under the key "data". Otherwise a GET is sent through
 * HttpClient with the common params plus bookId, and the same handler and code are passed along.
 * The handler therefore receives code 1 on either path.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.util.Map;

import cn.belretra.singlebook.net.HttpClient;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.Md5Util;
import cn.belretra.singlebook.util.ParamsUtil;

final class BookInfoLoadThread extends Thread {
	final MainScreen screen;
    
    BookInfoLoadThread(MainScreen screen) {
        this.screen = screen;
    }
	@Override
	public final void run() {
		// downloadTasks is assigned on this thread before any info message is sent.
		screen.downloadTasks = screen.loadDownloadTasks(AppConfig.currentBookId);
		// 有缓存时读取本地书籍信息，否则从网络请求
		if (new File(AppConfig.buildDataCacheDir(
				AppConfig.currentBookId + "") + Md5Util.md5("bookinfo.txt"))
				.exists()) {
			// The existence check uses the MD5 of "bookinfo.txt" as the file name, while the read
			// call is given the plain name.
			String data = FileUtil.readCacheFile(
					AppConfig.buildDataCacheDir(AppConfig.currentBookId + ""),
					"bookinfo.txt");
			Message msg1 = screen.uiHandler.obtainMessage();
			Bundle data1 = new Bundle();
			data1.putString("data", data);
			msg1.setData(data1);
			msg1.what = 1;
			screen.uiHandler.sendMessage(msg1);
		} else {
			Map<String, String> params = ParamsUtil.buildCommonParams();
			// The id is turned into a String by concatenating it with an empty string, because the
			// params map holds Strings.
			params.put("bookId", AppConfig.currentBookId + "");
			HttpClient.get(screen.uiHandler, 1,
					"http://api.audiobook.example/book/index/?provide=audiobook&", params);
		}
		// This thread was built without a Runnable, so Thread.run does nothing here.
		super.run();
	}

}
