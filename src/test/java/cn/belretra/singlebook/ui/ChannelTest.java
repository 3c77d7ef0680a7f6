/*
 * Tests of the channel screen opened by a first launch. A book click opens MainScreen with that
 * book's id. The ads load, open their link and are cached under channel "0". A restart with no
 * cache and no network toasts without repeating the intro text. The title button opens settings.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.Md5Util;
import host.Host;

public class ChannelTest extends AppTestBase {

	@Test
	public void clickingABookOpensItsScreen() {
		SpecialScreen channel = openChannel();
		// The container in the third row belongs to book 4401, whose title must then appear on the
		// opened screen.
		View row = channel.findViewById(cn.belretra.singlebook.R.id.section_list);
		((android.widget.ListView) row).getChildAt(2).findViewById(cn.belretra.singlebook.R.id.container).performClick();
		MainScreen book = host.await(MainScreen.class);
		assertEquals(4401, book.getIntent().getIntExtra("bookID", 0));
		assertTrue(host.until(() -> Host.texts(book).contains("雾港来信"), 10000));
	}

	@Test
	public void adsLoadAndOpenTheirLinkAndAreCached() {
		SpecialScreen channel = openChannel();
		assertTrue(host.until(() -> channel.adList != null && channel.gallery.getAdapter() != null, 5000));
		assertEquals(2, channel.adList.size());
		// A click at position 3, past the two ads, must still open an outside intent, which is
		// read as the latest entry in host.outside.
		channel.gallery.performItemClick(null, 3, 0);
		host.idle(100);
		Intent link = host.outside.get(host.outside.size() - 1);
		assertEquals("http://m.audiobook.example/topic/summer", link.getDataString());
		String cached = FileUtil.readCacheFile(AppConfig.buildDataCacheDir("0"), "ads.txt");
		assertEquals(2, SpecialScreen.parseAds(cached).size());
	}

	@Test
	public void returningToTheChannelShowsItOnceAndToastsFailedAds() {
		SpecialScreen channel = openChannel();
		assertTrue(host.until(() -> channel.gallery.getAdapter() != null, 5000));
		// The cache file is named by the MD5 of "ads.txt" inside the channel directory. Deleting
		// it and then calling cutNetwork leaves the ad load with no source.
		new File(AppConfig.buildDataCacheDir("0") + Md5Util.md5("ads.txt")).delete();
		cutNetwork();
		// back from another screen: the channel starts again
		channel.onStart();
		assertTrue(host.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The intro text must appear exactly once, so starting again does not add a second copy.
		assertEquals(1, Collections.frequency(Host.texts(channel), "本期推荐六本有声好书。"));
	}

	@Test
	public void settingsButtonOpensSettings() {
		SpecialScreen channel = openChannel();
		channel.findViewById(cn.belretra.singlebook.R.id.show_play_layout).performClick();
		assertNotNull(host.await(SettingScreen.class));
	}
}
