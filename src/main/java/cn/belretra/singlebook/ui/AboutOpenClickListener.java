/*
 * Click listener on the settings screen that asks the screen's navigator to open AboutScreen,
 * passing true and no extra bundle.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

/**
 * 进入关于界面
 * 
 */
final class AboutOpenClickListener implements View.OnClickListener {

	final SettingScreen screen;

	AboutOpenClickListener(SettingScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.navigator.openScreen(AboutScreen.class, true, null);
	}

}
