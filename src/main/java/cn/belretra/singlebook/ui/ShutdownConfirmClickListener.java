/*
 * Applies the shutdown-timer choice made on ShutdownScreen to AppConfig and to the navigator, then
 * leaves the screen in every case.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

import cn.belretra.singlebook.util.AppConfig;

/**
 * 定时时间设置确认
 * 
 */
final class ShutdownConfirmClickListener implements View.OnClickListener {

	final ShutdownScreen screen;

	ShutdownConfirmClickListener(ShutdownScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		// Row 0 cancels the timer and clears the saved mode and row; a selectedIndex of -1,
		// meaning no row was chosen, changes nothing before going back.
		if (screen.selectedIndex == 0) {
			AppConfig.timerOn = false;
			AppConfig.timerMode = 0;
			AppConfig.timerRow = 0;
			screen.selectedIndex = -1;
			screen.navigator.setShutdownTimer(-1);
		} else if (screen.selectedIndex > 0) {
			AppConfig.timerOn = true;
			AppConfig.timerMode = screen.soundOn ? 1 : 2;
			AppConfig.timerRow = screen.selectedIndex;
			// Only mode 1 passes a value to the navigator: rows 1 to 6 map to 5, 10, 20, 30, 60
			// and 90, so row 4 gives 30. Any other row, and every row in mode 2, passes -1.
			if (screen.soundOn) {
				int timer = -1;
				switch (screen.selectedIndex) {
				case 1:
					timer = 5;
					break;
				case 2:
					timer = 10;
					break;
				case 3:
					timer = 20;
					break;
				case 4:
					timer = 30;
					break;
				case 5:
					timer = 60;
					break;
				case 6:
					timer = 90;
					break;
				default:
					timer = -1;
				}
				screen.navigator.setShutdownTimer(timer);
			} else {
				screen.navigator.setShutdownTimer(-1);
			}
		}
		screen.navigator.goBack();
	}

}
