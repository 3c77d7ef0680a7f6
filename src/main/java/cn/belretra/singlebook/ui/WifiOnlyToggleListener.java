/*
 * Keeps the Wi-Fi-only setting in step with its toggle. The new state goes to AppConfig.onlyWifi,
 * back onto the settings screen's wifiToggle, and into preferences under "only_wifi".
 * Prefs.getInstance is called with the screen before the static putBoolean2 write.
 */
package cn.belretra.singlebook.ui;

import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.db.Prefs;
import cn.belretra.singlebook.view.OnWifiOnlyChangeListener;

/**
 * 设置WIFI改变时间监听器
 * 
 */
final class WifiOnlyToggleListener implements OnWifiOnlyChangeListener {

	final SettingScreen screen;

	WifiOnlyToggleListener(SettingScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onChanged(boolean isOn) {
		if (isOn) {
			AppConfig.onlyWifi = true;
		} else {
			AppConfig.onlyWifi = false;
		}
		screen.wifiToggle.setChecked(AppConfig.onlyWifi);
		Prefs.getInstance(screen);
		Prefs.putBoolean2("only_wifi", AppConfig.onlyWifi);
	}

}
