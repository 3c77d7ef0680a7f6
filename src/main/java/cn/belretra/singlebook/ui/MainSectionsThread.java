/*
 * Background thread that loads the next page of a book's sections for the book screen and posts it
 * to uiHandler as message 2. Pages hold 20 sections. The page number comes from how many sections
 * the screen already has, and a cached file for that page is used before the network.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Message;

import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.Md5Util;
import cn.belretra.singlebook.util.ParamsUtil;
import cn.belretra.singlebook.net.HttpClient;

import java.io.File;
import java.util.Map;

/**
 * 加载更多章节线程
 * 
 */
final class MainSectionsThread extends Thread {

	final MainScreen screen;

	MainSectionsThread(MainScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		// When every section is already loaded, the thread only ends the list's loading state and
		// fetches nothing.
		if (screen.sections.size() == screen.book.getSectionCount()) {
			screen.sectionListView.finishLoading();
		} else {
			String path = AppConfig.buildDataCacheDir(String.valueOf(AppConfig.currentBookId));
			// The page number is size / 20 + 1 with integer division: 40 loaded sections give page
			// 3, whose cache file is sections_3.txt hashed with MD5.
			String sectionsFilePath = path + Md5Util.md5("sections_" + (screen.sections.size() / 20 + 1) + ".txt");
			File sectionsFile = new File(sectionsFilePath);
			if (sectionsFile.exists()) {
				String data = FileUtil.readCacheFile(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.currentBookId)), "sections_" + (screen.sections.size() / 20 + 1) + ".txt");
				Message msg = screen.uiHandler.obtainMessage();
				Bundle data1 = new Bundle();
				data1.putString("data", data);
				msg.setData(data1);
				msg.what = 2;
				screen.uiHandler.sendMessage(msg);
			} else {
				Map<String, String> sectionParams = ParamsUtil.buildCommonParams();
				sectionParams.put("bookId", String.valueOf(AppConfig.currentBookId));
				sectionParams.put("pageNum", String.valueOf(screen.sections.size() / 20 + 1));
				// The request's pageNum uses the same formula, so the cache and the network
				// address the same page.
				HttpClient.get(screen.uiHandler, 2,
						"http://api.audiobook.example/book/getBookSectionList/?provide=audiobook&", sectionParams);
			}
			super.run();
		}
	}

}
