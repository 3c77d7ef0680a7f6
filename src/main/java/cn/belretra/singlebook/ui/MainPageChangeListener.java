/*
 * Keeps MainScreen in step with the ViewPager: each page selection stores the page in currentPage,
 * then updates the play icon and the page dot for that page; the two scroll callbacks do nothing.
 */
package cn.belretra.singlebook.ui;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainScreen screen;

	MainPageChangeListener(MainScreen mainScreen) {
		this.screen = mainScreen;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int page) {
		screen.currentPage = page;
		screen.updatePlayIcon(page);
		screen.highlightPageDot(page);
	}
}
