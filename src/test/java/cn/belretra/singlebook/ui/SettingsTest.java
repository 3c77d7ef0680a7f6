/*
 * Robolectric tests of the settings screens reached from the channel page. The wifi-only toggle
 * must be stored as only_wifi in the info preferences and read back into AppConfig.onlyWifi at the
 * next launch. Recommended apps must load from the network and later from a cache, and a failed
 * load must toast and leave the list empty. About must close back to Settings.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.util.AppConfig;
import host.Host;

public class SettingsTest extends AppTestBase {

	private SettingScreen openSettings() {
		SpecialScreen channel = openChannel();
		channel.findViewById(R.id.show_play_layout).performClick();
		return host.await(SettingScreen.class);
	}

	@Test
	public void wifiOnlyToggleIsStoredShownAndAppliedAtTheNextStart() {
		SettingScreen settings = openSettings();
		assertTrue(settings.wifiToggle.isChecked());
		settings.wifiToggle.performClick();
		// The click alone must clear both the static flag and the stored preference; there is no
		// separate save step.
		assertFalse(AppConfig.onlyWifi);
		assertFalse(host.app.getSharedPreferences("info", 0).getBoolean("only_wifi", true));

		settings.findViewById(R.id.shutdown_back_btn).performClick();
		assertTrue(settings.isFinishing());
		// Forcing the flag back to true shows that launch reloads it from preferences instead of
		// keeping the in-memory value.
		AppConfig.onlyWifi = true;
		host.launch();
		assertFalse(AppConfig.onlyWifi);
		settings.navigator.openScreen(SettingScreen.class, true, null);
		assertTrue(host.until(() -> host.find(SettingScreen.class) != settings, 5000));
		assertFalse(host.find(SettingScreen.class).wifiToggle.isChecked());
	}

	@Test
	public void recommendedAppsLoadAndAreCached() {
		SettingScreen settings = openSettings();
		settings.findViewById(R.id.recommend_row).performClick();
		RecommendScreen apps = host.await(RecommendScreen.class);
		assertTrue(host.until(() -> Host.texts(apps).contains("悦声听书"), 5000));
		assertTrue(Host.texts(apps).contains("版本号：3.2.0"));
		ListView list = (ListView) apps.findViewById(R.id.recommend_list);
		// The first row's icon view, found by a raw id, must have a background once the app's icon
		// has loaded.
		assertNotNull(list.getChildAt(0).findViewById(2131361850).getBackground());

		apps.findViewById(R.id.shutdown_back_btn).performClick();
		assertTrue(apps.isFinishing());
		// the next time they come from recommedapp.txt
		cutNetwork();
		settings.findViewById(R.id.recommend_row).performClick();
		assertTrue(host.until(() -> host.find(RecommendScreen.class) != apps, 5000));
		RecommendScreen cached = host.find(RecommendScreen.class);
		assertTrue(host.until(() -> Host.texts(cached).contains("书声电台"), 5000));
	}

	@Test
	public void failedAppsLoadToasts() {
		SettingScreen settings = openSettings();
		cutNetwork();
		settings.findViewById(R.id.recommend_row).performClick();
		assertTrue(host.until(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, ((ListView) host.find(RecommendScreen.class).findViewById(R.id.recommend_list)).getCount());
	}

	@Test
	public void aboutOpensAndGoesBack() {
		SettingScreen settings = openSettings();
		settings.findViewById(R.id.about_row).performClick();
		AboutScreen about = host.await(AboutScreen.class);
		assertTrue(Host.texts(about).contains("书声"));
		// Tapping the body must leave About open; only its back button closes it, and Settings
		// stays open underneath.
		about.findViewById(R.id.about_body).performClick();
		assertFalse(about.isFinishing());
		about.findViewById(R.id.shutdown_back_btn).performClick();
		assertTrue(about.isFinishing());
		assertFalse(settings.isFinishing());
	}
}
