/*
 * Click listener for the about screen whose onClick is empty, so clicks on the view it is attached
 * to have no effect.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

/**
 * 关于界面空点击事件
 * 
 */
final class AboutEmptyClickListener implements View.OnClickListener {

	final AboutScreen screen;

	AboutEmptyClickListener(AboutScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
	}

}
