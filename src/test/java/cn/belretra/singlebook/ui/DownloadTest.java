/*
 * Tests of chapter downloads started from the chapter list. A click downloads into the book's
 * music folder, and further clicks queue, pause, resume or play. A remove intent cancels the
 * running task, and failures show toasts. Section states and files on disk are read directly.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.bean.Section;
import cn.belretra.singlebook.broadcast.ActionConstants;
import cn.belretra.singlebook.service.DownService;
import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;

public class DownloadTest extends AppTestBase {

	private static File music(int sectionId) {
		// Builds the path of the finished file for a section id inside book 4313's music folder.
		return new File(AppConfig.buildMusicDir("4313") + sectionId + ".mp3");
	}

	@Test
	public void clickedChapterDownloadsIntoTheMusicFolderThenPlays() {
		wifi(true);
		MainScreen screen = openBook();
		Section first = screen.sections.get(0);
		row(screen, 0).performClick();
		assertTrue(host.until(() -> first.getState() == 2, 5000));
		// State 2 must be seen before 4, which shows the download actually ran.
		assertTrue(host.until(() -> first.getState() == 4, 10000));
		assertEquals("已下载", ((TextView) row(screen, 0).findViewById(R.id.section_status)).getText().toString());
		// The finished file holds the full 120000 bytes, and no copy is left under temp.
		assertEquals(120000, music(4313001).length());
		assertFalse(new File(AppConfig.buildMusicDir("4313") + "/temp/4313001.mp3").exists());
		// A finished download also queues a stat record whose url carries type=1, and sends
		// ACTION_MUSIC_DOWN.
		assertTrue(screen.downloadDao.queryStatRecord().getUrl().contains("type=1&"));
		assertTrue(shadowOf(host.app).getBroadcastIntents().stream()
				.anyMatch(i -> ActionConstants.ACTION_MUSIC_DOWN.equals(i.getAction())));

		// A click on a row that is already downloaded plays it: the music service starts and the
		// play ids point at this chapter.
		row(screen, 0).performClick();
		assertTrue(host.until(() -> host.service(MuiscService.class) != null, 5000));
		assertEquals(4313, AppConfig.playBookId);
		assertEquals(4313001, AppConfig.playSectionId);
	}

	@Test
	public void queuedChaptersDownloadOneAfterAnother() {
		wifi(true);
		MainScreen screen = openBook();
		row(screen, 0).performClick();
		row(screen, 1).performClick();
		// A second click while the first chapter is still downloading leaves the second one
		// waiting in state 1. Both files then arrive one after the other.
		assertTrue(host.until(() -> screen.sections.get(1).getState() == 1, 5000));
		assertTrue(host.until(() -> music(4313001).exists() && music(4313002).exists(), 15000));
	}

	@Test
	public void stopLeavesThePartAndDownAgainFinishes() {
		wifi(true);
		MainScreen screen = openBook();
		Section first = screen.sections.get(0);
		row(screen, 0).performClick();
		assertTrue(host.until(() -> first.getState() == 2, 5000));
		// Clicking a running row pauses it. The idle second confirms that it stays paused, with no
		// final file and the service not downloading.
		row(screen, 0).performClick();
		assertTrue(host.until(() -> first.getState() == 3, 5000));
		host.idle(1000);
		assertEquals(3, first.getState());
		assertFalse(music(4313001).exists());
		assertFalse(host.service(DownService.class).downloading);

		row(screen, 0).performClick();
		// Clicking the paused row again resumes it and runs it to completion.
		assertTrue(host.until(() -> first.getState() == 4 && music(4313001).exists(), 10000));
		// downloaded once: nothing is left queued
		host.idle(1000);
		assertFalse(host.service(DownService.class).downloading);
	}

	@Test
	public void removeDropsTheRunningTask() {
		wifi(true);
		MainScreen screen = openBook();
		Section first = screen.sections.get(0);
		row(screen, 0).performClick();
		assertTrue(host.until(() -> first.getState() == 2, 5000));
		// Sends the remove action straight to DownService, with the section as an extra.
		android.content.Intent remove = new android.content.Intent(screen, DownService.class);
		remove.setAction("remove");
		remove.putExtra("section", first);
		screen.startService(remove);
		host.idle(1500);
		assertNull(screen.downloadDao.queryDownloadBySection("4313001"));
		assertFalse(music(4313001).exists());
		assertFalse(host.service(DownService.class).downloading);
	}

	@Test
	public void unreachableDownloadToastsAndStops() {
		wifi(true);
		MainScreen screen = openBook();
		// With no connection there is no file size, so the chapter falls back to paused, state 3,
		// with a toast.
		cutNetwork();
		row(screen, 0).performClick();
		assertTrue(host.until(() -> screen.sections.get(0).getState() == 3, 5000));
		assertEquals("无法获取文件大小，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chapterClickToastsWhatStopsTheDownload() {
		MainScreen screen = openBook();
		// wifi-only is on by default and there is no wifi
		row(screen, 0).performClick();
		assertTrue(host.until(() -> ShadowToast.getTextOfLatestToast() != null, 3000));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前无wifi网络"));

		// Wi-Fi is still missing, so getting the sdcard toast shows that the storage check runs
		// before the wifi check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		row(screen, 1).performClick();
		assertTrue(host.until(() -> "sdcard不存在，无法下载".equals(ShadowToast.getTextOfLatestToast()), 3000));
	}

	@Test
	public void reopenedBookRestoresFinishedAndPartialChapters() throws Exception {
		wifi(true);
		MainScreen screen = openBook();
		row(screen, 0).performClick();
		assertTrue(host.until(() -> music(4313001).exists(), 10000));
		row(screen, 1).performClick();
		assertTrue(host.until(() -> screen.sections.get(1).getState() == 2, 5000));
		row(screen, 1).performClick();
		host.idle(500);

		android.os.Bundle extras = new android.os.Bundle();
		extras.putInt("bookID", 4313);
		// Opening MainScreen again for book 4313 replaces the screen. On the new screen, chapter 1
		// comes back downloaded and the paused chapter 2 comes back waiting, in state 1.
		screen.navigator.openScreen(MainScreen.class, true, extras);
		assertTrue(host.until(() -> host.find(MainScreen.class) != screen, 5000));
		MainScreen reopened = host.find(MainScreen.class);
		assertTrue(host.until(() -> reopened.sections != null, 5000));
		assertEquals(4, reopened.sections.get(0).getState());
		assertEquals(1, reopened.sections.get(1).getState());
	}
}
