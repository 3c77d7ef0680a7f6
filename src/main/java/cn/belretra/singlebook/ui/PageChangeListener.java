/*
 * Page-change listener that passes the selected ViewPager page index on to
 * MainScreen.highlightSectionDot. Scroll position and scroll state callbacks are ignored.
 */
package cn.belretra.singlebook.ui;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainScreen screen;
    
    PageChangeListener(MainScreen screen) {
        this.screen = screen;
    }
	
	@Override
	public final void onPageScrollStateChanged(int state) {}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageSelected(int current) {
		screen.highlightSectionDot(current);
		
	}
	
}
