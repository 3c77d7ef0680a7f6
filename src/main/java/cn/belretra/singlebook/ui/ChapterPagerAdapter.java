/*
 * PagerAdapter whose pages are the views in screen.pageViews, one page for each index. The adapter
 * reads that list on every call, so the page count always matches the list's current size. Each
 * page view is also the key object returned for its position.
 */
package cn.belretra.singlebook.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

	/**
	 * 每页填充数据
	 * 
	 * 
	 */
	final class ChapterPagerAdapter extends PagerAdapter {
		final MainScreen screen;
	    
	    ChapterPagerAdapter(MainScreen screen) {
	        this.screen = screen;
	    }
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view at this position from the container. The object argument is not
			// used.
			container.removeView(screen.pageViews.get(position));
		}
		@Override
		public final int getCount() {
			return screen.pageViews.size();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Each page view is inserted at child index 0 of the container.
			container.addView(screen.pageViews.get(position), 0);
			return screen.pageViews.get(position);
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// An identity check is enough here because instantiateItem returns the page view
			// itself as the key.
			return view == object;
		}
	}
