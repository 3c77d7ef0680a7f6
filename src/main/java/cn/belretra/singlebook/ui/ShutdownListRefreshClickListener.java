/*
 * Resets the shutdown list's check mark to the saved timer row. It does so only when a timer is on
 * and was saved in the mode the screen now shows: timerMode 1 with soundOn, or 2 without.
 * Otherwise no row is checked; in both cases the list is then redrawn.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

import cn.belretra.singlebook.util.AppConfig;

/**
 * 恢复已保存的定时选项
 * 
 */
final class ShutdownListRefreshClickListener implements View.OnClickListener {

	final ShutdownScreen screen;

	ShutdownListRefreshClickListener(ShutdownScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.selectedIndex = -1;
		if (AppConfig.timerOn) {
			if (screen.soundOn && AppConfig.timerMode == 1) {
				screen.selectedIndex = AppConfig.timerRow;
			} else if (!screen.soundOn && AppConfig.timerMode == 2) {
				screen.selectedIndex = AppConfig.timerRow;
			}
		}
		if (screen.adapter != null) {
			screen.adapter.notifyDataSetChanged();
		}
	}

}
