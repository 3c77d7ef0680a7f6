/*
 * Click listener for the shutdown timer screen's back control; each click calls the screen
 * navigator's goBack without saving the selection.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

/**
 * 定时关闭后退方法
 * 
 */
final class ShutdownBackClickListener implements View.OnClickListener {

	final ShutdownScreen screen;

	ShutdownBackClickListener(ShutdownScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		screen.navigator.goBack();
	}

}
