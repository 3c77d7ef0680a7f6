/*
 * Click listener on the settings screen that asks the screen's navigator to open RecommendScreen,
 * passing true and no extra bundle.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

/**
 * 进入推荐界面
 * 
 */
final class RecommendOpenClickListener implements View.OnClickListener {

	final SettingScreen screen;

	RecommendOpenClickListener(SettingScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.navigator.openScreen(RecommendScreen.class, true, null);
	}

}
