package cn.belretra.singlebook.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views, added and removed by position; each view is its own page key, as
 * isViewFromObject compares identity.
 */
final class ViewListPagerAdapter extends PagerAdapter {
	final MainScreen screen;
    
    public ViewListPagerAdapter(MainScreen screen, List<View> views) {
        this.screen = screen;
        this.views = views;
    }
	private List<View> views;

	@Override
	public final void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView(views.get(arg1));
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup arg0, int arg1) {
		arg0.addView(views.get(arg1));
		return views.get(arg1);
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
