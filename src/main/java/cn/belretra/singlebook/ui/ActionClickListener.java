/*
 * Click handler that, whatever view was clicked, tells the owning MainScreen's navigator to go
 * back one screen.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final MainScreen screen;
    
    ActionClickListener(MainScreen screen) {
        this.screen = screen;
    }
	@Override
	public final void onClick(View v) {
		screen.navigator.goBack();
	}
}
