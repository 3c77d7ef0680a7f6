/*
 * Click listener for the settings screen's back control; each click calls the screen navigator's
 * goBack.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

/**
 * 设置返回处理事件
 * 
 */
final class SettingBackClickListener implements View.OnClickListener {

	final SettingScreen screen;

	SettingBackClickListener(SettingScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.navigator.goBack();
	}

}
