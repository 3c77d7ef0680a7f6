/*
 * Main-thread handler for the book screen that applies results from background loads: message 1
 * carries the book summary, message 2 one page of sections. It updates the application's current
 * and playing book, the shared AppConfig.lastSectionId, and the screen's section list and adapter.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.bean.Book;
import cn.belretra.singlebook.util.AppConfig;

import java.util.List;

/**
 * 加载书籍信息的handler
 * 
 */
final class MainHandler extends Handler {

	final MainScreen screen;

	MainHandler(MainScreen screen) {
		this.screen = screen;
	}

	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String data = bundle.getString("data");
		switch (msg.what) {
		case 1://加载书籍的摘要信息
			Book book = screen.parseBook(data);
			if (null != book) {
				BelretraApplication.getInstance().setBook(book);
				// The parsed book becomes the playing book only when playBookId equals
				// currentBookId.
				if (AppConfig.playBookId == AppConfig.currentBookId) {
					BelretraApplication.getInstance().setPlayingBook(book);
				}
				// lastSectionId is -1 when the book is purchased, and otherwise 80% of the section
				// count, truncated: 47 sections give (int) 37.6 = 37.
				if(screen.navigator.isPurchased())
					AppConfig.lastSectionId = -1;
				else
					AppConfig.lastSectionId = (int) (book.getSectionCount() * 0.8);
				screen.showBookInfo();
			} else {
				Toast.makeText(screen, "网络异常", 1000).show();
			}
			break;
		case 2://加载书籍的章节信息
			// Loading is ended first, so the list stops its loading state even when parsing fails.
			screen.sectionListView.finishLoading();
			List incremental = screen.parseSections(data);
			if (null != incremental) {
				screen.book.getSections().addAll(incremental);
				if (null != screen.sectionAdapter) {
					screen.sectionAdapter.notifyDataSetChanged();
					// Once the appended sections reach the book's section count, load-more is
					// switched off; with no adapter the sections are still appended, but this
					// check is skipped.
					if (screen.book.getSections().size() == screen.book.getSectionCount()) {
						screen.sectionListView.setLoadMoreEnabled(false);
					}
				}
			} else {
				Toast.makeText(screen, "网络异常", 1000).show();
			}
			break;
		}
	}
}
