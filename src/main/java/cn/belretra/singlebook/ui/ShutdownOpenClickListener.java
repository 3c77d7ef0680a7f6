/*
 * Click listener on the settings screen that asks the screen's navigator to open ShutdownScreen,
 * passing true and no extra bundle.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

/**
 * 进入定时关闭
 * 
 */
final class ShutdownOpenClickListener implements View.OnClickListener {

	final SettingScreen screen;

	ShutdownOpenClickListener(SettingScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.navigator.openScreen(ShutdownScreen.class, true, null);
	}

}
