/*
 * Robolectric tests of the launch path from LoadScreen. The first launch must open ParentActivity
 * with the special extra on the channel screen and clear first_launch, falling back to a cached
 * special.txt when offline. Without network or cache it must toast and stay on the splash. A later
 * launch must go straight to the default book with special false.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import host.Host;

public class SplashTest extends AppTestBase {

	@Test
	public void firstLaunchFetchesTheChannelAndIsRecorded() {
		SpecialScreen channel = openChannel();
		assertTrue(host.find(ParentActivity.class).getIntent().getBooleanExtra("special", false));
		assertEquals("official", AppConfig.channel);
		assertFalse(host.app.getSharedPreferences("info", 0).getBoolean("first_launch", true));
		assertTrue(Host.texts(channel).contains("好书频道"));
	}

	@Test
	public void firstLaunchReadsTheCachedChannelWithoutTheNetwork() {
		// The cache is written under buildDataCacheDir("0") in the same tp/data shape the channel
		// request answers with, so it can replace the fetch.
		FileUtil.writeCacheFile(AppConfig.buildDataCacheDir("0"), "special.txt",
				"{\"tp\":\"1\",\"data\":{\"title\":\"缓存频道\",\"description\":\"\",\"list\":"
						+ "[{\"book_id\":4401,\"book_name\":\"雾港来信\",\"book_author\":\"沈舟\"}]}}");
		cutNetwork();
		host.launch();
		SpecialScreen channel = host.await(SpecialScreen.class);
		assertNotNull(channel);
		assertTrue(host.until(() -> Host.texts(channel).contains("缓存频道"), 5000));
		assertTrue(Host.texts(channel).contains("雾港来信"));
	}

	@Test
	public void failedChannelLoadToastsAndStays() {
		cutNetwork();
		LoadScreen splash = host.launch();
		// The long wait leaves room for the failed fetch before the toast; the splash must neither
		// finish nor hand over to ParentActivity.
		assertTrue(host.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertNull(host.find(ParentActivity.class));
		assertFalse(splash.isFinishing());
	}

	@Test
	public void laterLaunchOpensTheDefaultBook() {
		host.app.getSharedPreferences("info", 0).edit().putBoolean("first_launch", false).commit();
		host.launch();
		MainScreen book = host.await(MainScreen.class);
		assertNotNull(book);
		assertFalse(host.find(ParentActivity.class).getIntent().getBooleanExtra("special", true));
		assertTrue(host.until(() -> Host.texts(book).contains("山海旧事"), 10000));
		// The splash must be gone once the book screen is up.
		assertNull(host.find(LoadScreen.class));
	}
}
