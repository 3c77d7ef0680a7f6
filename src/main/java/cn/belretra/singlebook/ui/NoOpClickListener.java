/*
 * Click listener that ignores every click; it stores the screen reference but its onClick body is
 * empty.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final MainScreen screen;
    
    NoOpClickListener(MainScreen screen) {
        this.screen = screen;
    }
	@Override
	public final void onClick(View v) {}
	
}
