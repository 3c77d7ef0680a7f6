/*
 * Tests of the chapter list on the book's chapter page. They cover what a row shows, paging by
 * scrolling to the end, reloading by a pull from the top, and batch selection leading to downloads
 * of the checked chapters.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.view.XListView;

public class ChapterListTest extends AppTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void scrollToEnd(XListView list) {
		list.setSelection(list.getCount() - 1);
		// The idle lets the list lay out and fire onScroll, which is what asks for the next page.
		host.idle(100);
	}

	@Test
	public void rowsShowTheChaptersAndMarkThePlayingOne() {
		MainScreen screen = openBook();
		View row = row(screen, 1);
		assertEquals("第2章", text(row, R.id.section_name));
		assertEquals("10:00", text(row, R.id.section_time));
		assertEquals("下载", text(row, R.id.section_status));
		assertEquals(View.GONE, row.findViewById(R.id.section_progress).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.section_playing).getVisibility());

		// The base class already set playBookId to 4313. Setting the section id and sending this
		// broadcast must therefore mark row 1 as playing.
		AppConfig.playSectionId = 4313002;
		screen.sendBroadcast(new Intent("action_updatasection"));
		assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.section_playing).getVisibility());
	}

	@Test
	public void listLoadsPagesToTheEndAndReloadsOnPull() {
		MainScreen screen = openBook();
		XListView list = screen.sectionListView;
		scrollToEnd(list);
		// With pages of 20, the list grows to 40 and then 45. The third scroll asks for nothing
		// more, and the size stays 45.
		assertTrue(host.until(() -> screen.sections.size() == 40, 5000));
		scrollToEnd(list);
		assertTrue(host.until(() -> screen.sections.size() == 45, 5000));
		scrollToEnd(list);
		host.idle(500);
		assertEquals(45, screen.sections.size());
		assertEquals("第45章", screen.sections.get(44).getTitle());

		list.setSelection(0);
		host.idle(100);
		long now = SystemClock.uptimeMillis();
		// Down at y 10 and up at y 400 is a pull of 390 px, past XListView's 100, so the list
		// reloads its first page.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 400, 0));
		assertTrue(host.until(() -> screen.sections.size() == 20 && list.getAdapter() != null, 5000));

		// the next page comes from its cache, sections_2.txt
		cutNetwork();
		scrollToEnd(list);
		assertTrue(host.until(() -> screen.sections.size() == 40, 5000));
	}

	@Test
	public void batchModeDownloadsTheCheckedChapters() {
		// Wi-Fi is connected first so the wifi-only check does not block the downloads.
		wifi(true);
		MainScreen screen = openBook();
		((ViewPager) screen.findViewById(R.id.main_viewpager)).setCurrentItem(2);
		View right = screen.findViewById(R.id.play_layout);
		right.performClick();
		CheckBox first = (CheckBox) row(screen, 0).findViewById(R.id.section_check);
		assertEquals(View.VISIBLE, first.getVisibility());
		first.performClick();
		((CheckBox) row(screen, 2).findViewById(R.id.section_check)).performClick();
		assertEquals(2, screen.selectedIds.size());

		// The second click confirms the batch. The checkboxes hide, the chapters at positions 0
		// and 2 download as 4313001 and 4313003, and the selection is emptied.
		right.performClick();
		assertEquals(View.GONE, row(screen, 0).findViewById(R.id.section_check).getVisibility());
		File dir = new File(AppConfig.buildMusicDir("4313"));
		assertTrue(host.until(() -> new File(dir, "4313001.mp3").exists() && new File(dir, "4313003.mp3").exists(), 15000));
		assertEquals(0, screen.selectedIds.size());
	}
}
