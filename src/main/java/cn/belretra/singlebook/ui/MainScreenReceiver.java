/*
 * Refreshes MainScreen's section list from broadcasts. The actions "downfinsh", "updatelist" and
 * "progress" are handled the same way: the bookId and sectionId extras (each -1 when absent) are
 * read, and updateSectionStatus runs only when bookId equals AppConfig.currentBookId.
 */
package cn.belretra.singlebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belretra.singlebook.util.AppConfig;

final class MainScreenReceiver extends BroadcastReceiver {
	final MainScreen screen;

	MainScreenReceiver(MainScreen mainScreen) {
		this.screen = mainScreen;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("downfinsh")) {
				int bookId = intent.getIntExtra("bookId", -1);
				int sectionId = intent.getIntExtra("sectionId", -1);
				System.out.println("sectionId " + sectionId + "  bookID " + bookId);
				if (AppConfig.currentBookId == bookId) {
					screen.updateSectionStatus(sectionId);
				}
			} else if (action.equals("updatelist")) {
				int bookId = intent.getIntExtra("bookId", -1);
				int sectionId = intent.getIntExtra("sectionId", -1);
				System.out.println("sectionId " + sectionId + "  bookID " + bookId);
				if (AppConfig.currentBookId == bookId) {
					screen.updateSectionStatus(sectionId);
				}
			} else if (action.equals("progress")) {
				int bookId = intent.getIntExtra("bookId", -1);
				int sectionId = intent.getIntExtra("sectionId", -1);
				System.out.println("sectionId " + sectionId + "  bookID " + bookId);
				if (AppConfig.currentBookId == bookId) {
					screen.updateSectionStatus(sectionId);
				}
			}
			// Runs for every non-null intent, whatever its action or book, so a broadcast for
			// another book, say bookId 7 while currentBookId is 5, still redraws the list without
			// changing any section.
			if (screen.sectionAdapter != null) {
				screen.sectionAdapter.notifyDataSetChanged();
			}
		}
	}
}
