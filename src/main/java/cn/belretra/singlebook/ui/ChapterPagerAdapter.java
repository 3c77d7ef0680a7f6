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
		/**
		 * Pages are read live from screen.pageViews, so the count follows that list.
		 */
		final MainScreen screen;
	    
	    ChapterPagerAdapter(MainScreen screen) {
	        this.screen = screen;
	    }
		@Override
		public final void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView(screen.pageViews.get(arg1));
		}
		@Override
		public final int getCount() {
			return screen.pageViews.size();
		}

		@Override
		public final Object instantiateItem(ViewGroup arg0, int arg1) {
			// Each view is inserted at child index 0 and serves as its own page key.
			arg0.addView(screen.pageViews.get(arg1), 0);
			return screen.pageViews.get(arg1);
		}

		@Override
		public final boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
