/*
 * Base class for the app's Robolectric tests. startHost puts the app's statics back to fixed
 * values and empties private caches through reflection before creating a new Host. closeHost shuts
 * that Host after each test. The helpers launch the app into either the channel screen or the
 * default book, fetch a laid-out chapter row, switch the shadow Wi-Fi network, and read or reset
 * private fields.
 */
package cn.belretra.singlebook.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.belretra.singlebook.image.MemoryCache;
import cn.belretra.singlebook.net.NetUtil;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.view.XListView;
import host.Host;

/**
 * Each test gets the host and the server stand-in, and the app's static state as a fresh process
 * has it (Robolectric keeps the app's statics from one test to the next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Host host;

	@Before
	public void startHost() throws Exception {
		// Set before the Host is created so no screen in this test sees the previous test's
		// values. Book 4313 is the one every helper and test below opens and plays.
		AppConfig.isFirstLaunch = false;
		AppConfig.currentBookId = 4313;
		AppConfig.playBookId = 4313;
		AppConfig.playSectionId = 0;
		AppConfig.lastSectionId = -1;
		AppConfig.playIndex = 0;
		AppConfig.onlyWifi = false;
		AppConfig.timerOn = false;
		AppConfig.timerMode = 0;
		AppConfig.timerRow = 0;
		AppConfig.bannerUrl = null;
		MainScreen.isVisible = false;
		MainScreen.batchMode = false;
		// NetUtil's saved context and manager and the music service's current url are reset. The
		// image memory cache map is also emptied in place, so no cover loaded by an earlier test
		// is served from memory.
		clear(NetUtil.class, "appContext");
		clear(NetUtil.class, "connectivityManager");
		clear(Class.forName("cn.belretra.singlebook.service.MuiscService"), "currentUrl");
		((Map<?, ?>) read(MemoryCache.class, null, "cache")).clear();
		host = new Host(false);
	}

	/** Launches the app (a first launch) and returns the channel once its books show. */
	protected SpecialScreen openChannel() {
		host.launch();
		SpecialScreen channel = host.await(SpecialScreen.class);
		host.until(() -> Host.texts(channel).contains("山海旧事"), 10000);
		return channel;
	}

	/** Launches the app a second time, so it opens the default book, and returns it once loaded. */
	protected MainScreen openBook() {
		// The flag is committed synchronously before launch, so it is already stored when the app
		// starts.
		host.app.getSharedPreferences("info", 0).edit().putBoolean("first_launch", false).commit();
		host.launch();
		MainScreen screen = host.await(MainScreen.class);
		// The result of until is ignored here, so a timeout still returns the screen and a later
		// assertion fails instead.
		host.until(() -> screen.book != null, 10000);
		return screen;
	}

	/** The chapter list's row for this position, laid out. */
	protected View row(MainScreen screen, int position) {
		host.idle(100);
		XListView list = screen.sectionListView;
		// getChildAt counts only the rows on screen, so the position is shifted by the first
		// visible one. A row that is off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Connects or disconnects the Wi-Fi network (Robolectric's mobile network stays connected). */
	protected void wifi(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	/** Sends the app's requests to a port where nothing answers. */
	protected void cutNetwork() {
		System.setProperty("http.proxyPort", "1");
	}

	@After
	public void closeHost() {
		host.close();
	}

	/** A field the app keeps to itself (of the object, or static with a null object). */
	protected static Object read(Class<?> type, Object target, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// String fields are set to the empty string and all other fields to null.
		field.set(null, field.getType() == String.class ? "" : null);
	}
}
