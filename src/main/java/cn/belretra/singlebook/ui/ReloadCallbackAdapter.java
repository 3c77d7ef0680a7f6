/*
 * Adapts the ReloadListener callback to the static MainScreen.reloadBook call, passing in the
 * owning screen.
 */
package cn.belretra.singlebook.ui;

import cn.belretra.singlebook.view.ReloadListener;

final class ReloadCallbackAdapter implements ReloadListener {
	final MainScreen screen;
    
    ReloadCallbackAdapter(MainScreen screen) {
        this.screen = screen;
    }
	
	@Override
	public final void onReload() {
		MainScreen.reloadBook(screen);
	}
}
