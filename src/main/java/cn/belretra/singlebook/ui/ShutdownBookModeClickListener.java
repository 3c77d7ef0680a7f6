package cn.belretra.singlebook.ui;

import android.view.View;

import cn.belretra.singlebook.util.AppConfig;

/**
 * 点击第一种定时方式tab
 * 
 */
final class ShutdownBookModeClickListener implements View.OnClickListener {

	final ShutdownScreen screen;

	ShutdownBookModeClickListener(ShutdownScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.soundOn = true;
		// The now active tab stops taking clicks; the other tab becomes clickable.
		screen.onTab.setClickable(false);
		screen.offTab.setClickable(true);
		// The saved row is shown only if the active timer was set in this mode (timerMode 1);
		// otherwise nothing is checked.
		if (AppConfig.timerOn && AppConfig.timerMode == 1) {
			screen.selectedIndex = AppConfig.timerRow;
		} else {
			screen.selectedIndex = -1;
		}
		screen.refreshList();
	}

}
