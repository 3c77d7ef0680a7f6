package cn.belretra.singlebook.ui;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainScreen screen;
    
    PageChangeListener(MainScreen screen) {
        this.screen = screen;
    }
	
	@Override
	public final void onPageScrollStateChanged(int arg0) {}
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {}

	/**
	 * Only selection matters here: the dot for the newly selected page index is highlighted.
	 */
	@Override
	public final void onPageSelected(int current) {
		screen.highlightSectionDot(current);
		
	}
	
}
