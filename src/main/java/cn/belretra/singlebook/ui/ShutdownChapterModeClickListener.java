package cn.belretra.singlebook.ui;

import android.view.View;

import cn.belretra.singlebook.util.AppConfig;

/**
 * 点击第二种定时方式tab
 * 
 */
final class ShutdownChapterModeClickListener implements View.OnClickListener {

	final ShutdownScreen screen;

	ShutdownChapterModeClickListener(ShutdownScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.soundOn = false;
		screen.onTab.setClickable(true);
		screen.offTab.setClickable(false);
		// The saved row is shown only if the active timer was set in this mode (timerMode 2);
		// otherwise nothing is checked.
		if (AppConfig.timerOn && AppConfig.timerMode == 2) {
			screen.selectedIndex = AppConfig.timerRow;
		} else {
			screen.selectedIndex = -1;
		}
		screen.refreshList();
	}

}
