/*
 * Tests of the book screen reached through openBook. They cover the loaded book's details, the
 * chapter limit for purchased and unpaid books, and an unknown book id. They also cover the
 * related-book pager and its dots, the title bar's actions on each page, and that cover loading
 * leaves no cache file open. Each test reads MainScreen's fields directly.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.bean.BookItem;
import cn.belretra.singlebook.image.DiskCache;
import cn.belretra.singlebook.image.ImageOptions;
import cn.belretra.singlebook.util.AppConfig;

public class BookScreenTest extends AppTestBase {

	@Test
	public void bookInfoShowsTheLoadedBook() {
		MainScreen screen = openBook();
		// The expected times are formatted with the same pattern in this JVM's zone, so the check
		// does not depend on where the tests run.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("山海旧事", screen.titleText.getText().toString());
		assertEquals("周岩", screen.anchorText.getText().toString());
		assertEquals(fmt.format(1400000000000L), screen.publishTimeText.getText().toString());
		assertEquals(fmt.format(1420000000000L), screen.updateTimeText.getText().toString());
		assertEquals("182000", screen.countText.getText().toString());
		assertEquals("完本", screen.statusText.getText().toString());
		assertEquals("45章节（7小时30分钟）", screen.chapterCountText.getText().toString());
		assertTrue(screen.summaryText.getText().toString().startsWith("一个说书人"));
		// Only the first page of 20 chapters is loaded, out of 45.
		assertEquals(20, screen.sections.size());
		// unpaid: 80% of the 45 chapters
		assertEquals(36, AppConfig.lastSectionId);
	}

	@Test
	public void purchasedBookHasNoChapterLimit() {
		MainScreen screen = openBook();
		// Setting the flag on the navigator and reloading must bring lastSectionId back to -1, the
		// no-limit value.
		screen.navigator.purchased = true;
		MainScreen.reloadBook(screen);
		assertTrue(host.until(() -> AppConfig.lastSectionId == -1, 5000));
	}

	@Test
	public void unknownBookToasts() {
		MainScreen first = openBook();
		Bundle extras = new Bundle();
		// The tests' host does not serve book 9999, so loading it must end in the network-error
		// toast.
		extras.putInt("bookID", 9999);
		first.navigator.openScreen(MainScreen.class, true, extras);
		assertTrue(host.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void unknownStatusAndUnsplitTimeLeaveTheirTexts() {
		MainScreen screen = openBook();
		screen.book.setStatus(99);
		screen.book.setBookTime("450");
		// The changed book is handed to the application as well before showBookInfo runs again.
		BelretraApplication.getInstance().setBook(screen.book);
		screen.showBookInfo();
		// An unknown status leaves the status text empty. A time with no separator leaves the
		// chapter line exactly as the load wrote it.
		assertEquals("", screen.statusText.getText().toString());
		assertEquals("45章节（7小时30分钟）", screen.chapterCountText.getText().toString());
	}

	@Test
	public void relatedBooksArePagedByFourAndOpenTheirPage() {
		MainScreen screen = openBook();
		ViewPager related = (ViewPager) screen.pageViews.get(0).findViewById(R.id.recommend_pager);
		// 5 related books are trimmed to one page of 4
		assertEquals(1, related.getAdapter().getCount());
		host.idle(200);
		ViewGroup page = (ViewGroup) related.getChildAt(0);
		assertEquals(4, page.getChildCount());
		// The second tile of the first page must open an outside intent for book 4402's detail
		// page, recorded in host.outside.
		page.getChildAt(1).performClick();
		host.idle(100);
		Intent link = host.outside.get(host.outside.size() - 1);
		assertEquals("http://m.audiobook.example/index.php?act=list_detail&bookId=4402", link.getDataString());

		// The pairs go through fillRelatedBooks in order and end with 12 books, which is three
		// pages, for the dot check below.
		int[][] sizesToPages = {{9, 2}, {13, 1}, {12, 3}};
		for (int[] sizeToPages : sizesToPages) {
			List<BookItem> items = new ArrayList<BookItem>();
			for (int i = 0; i < sizeToPages[0]; i++) {
				items.add(new BookItem());
			}
			screen.book.setRelatedBooks(items);
			screen.fillRelatedBooks();
			assertEquals(sizeToPages[1], related.getAdapter().getCount());
		}
		ViewGroup dots = (ViewGroup) screen.pageViews.get(0).findViewById(R.id.recomend_dotLl);
		related.setCurrentItem(1);
		assertEquals(R.drawable.xps_dot_f, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.xps_dot_t, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void pagesAndTitleActions() {
		MainScreen screen = openBook();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.main_viewpager);
		View right = screen.findViewById(R.id.play_layout);
		// The pager opens on page 1, where the right title button opens ShutdownScreen. On page 0
		// the same button opens settings and the download-list button shows. On page 2 it switches
		// the batch label between its two texts.
		assertEquals(1, pager.getCurrentItem());
		right.performClick();
		assertNotNull(host.await(ShutdownScreen.class));

		pager.setCurrentItem(0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.download_list_btn).getVisibility());
		right.performClick();
		assertNotNull(host.await(SettingScreen.class));

		pager.setCurrentItem(2);
		assertEquals(View.GONE, screen.findViewById(R.id.download_list_btn).getVisibility());
		assertEquals("批量下载", screen.batchDownloadText.getText().toString());
		right.performClick();
		assertEquals("确定", screen.batchDownloadText.getText().toString());

		ParentActivity parent = host.find(ParentActivity.class);
		// After two goBack calls on the ParentActivity, a click on the title finishes both it and
		// the book screen.
		parent.goBack();
		parent.goBack();
		screen.findViewById(R.id.title_layout).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(parent.isFinishing());
	}

	/** The canonical paths of the files this process holds open. */
	private static List<String> openFiles() {
		List<String> open = new ArrayList<String>();
		// Lists /proc/self/fd, so this works only where the JVM runs on Linux. Each entry is a
		// link resolved to the file it points at.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open.add(fd.getCanonicalPath());
			} catch (IOException e) {
				// closed while listed
			}
		}
		return open;
	}

	@Test
	public void coversLoadAndLeaveNoCachedFileOpen() throws Exception {
		MainScreen screen = openBook();
		// The executor is private to ImageOptions and is read through reflection.
		ThreadPoolExecutor loader = (ThreadPoolExecutor) read(ImageOptions.class, screen.imageLoader, "executor");
		String cacheDir = new DiskCache(host.app).fileFor("").getParent();
		// Passes once at least one image task has finished, none is still running, and no open
		// descriptor resolves under the disk cache directory.
		assertTrue(host.until(() -> loader.getCompletedTaskCount() > 0 && loader.getActiveCount() == 0
				&& openFiles().stream().noneMatch(path -> path.startsWith(cacheDir)), 10000));
	}
}
