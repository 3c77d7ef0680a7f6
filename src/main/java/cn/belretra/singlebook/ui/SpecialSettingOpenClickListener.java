/*
 * Click listener on the special screen that asks the screen's navigator to open SettingScreen,
 * passing true and no extra bundle.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

/**
 * 进入设置界面
 * 
 */
final class SpecialSettingOpenClickListener implements View.OnClickListener {

	final SpecialScreen screen;

	SpecialSettingOpenClickListener(SpecialScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.navigator.openScreen(SettingScreen.class, true, null);
	}

}
