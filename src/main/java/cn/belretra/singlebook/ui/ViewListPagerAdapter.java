/*
 * PagerAdapter over the list of views given to its constructor, with one page for each view and
 * the view itself used as the key. Page count and the page views are always read from that list.
 */
package cn.belretra.singlebook.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ViewListPagerAdapter extends PagerAdapter {
	final MainScreen screen;
    
    public ViewListPagerAdapter(MainScreen screen, List<View> views) {
        this.screen = screen;
        // The caller's list reference is stored without a copy, so later changes to it show here
        // once the adapter is notified.
        this.views = views;
    }
	private List<View> views;

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Unlike ChapterPagerAdapter, this appends the page to the end of the container's
		// children.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// An identity check works because instantiateItem returns the page view itself as its key.
		return view == object;
	}
}
