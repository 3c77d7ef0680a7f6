/*
 * Asks MainScreen to start its worker thread from onScroll; changes of scroll state are ignored.
 */
package cn.belretra.singlebook.ui;

import android.widget.AbsListView;

/**
 * 章节列表滚动到底部时加载下一页
 */
final class LoadMoreListener implements AbsListView.OnScrollListener {
	final MainScreen screen;

	LoadMoreListener(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * XListView calls this once the last row is shown and more sections remain.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// None of the scroll arguments are checked here, so whether a page is due rests with the
		// caller and with startWorkerThread.
		screen.startWorkerThread();
	}
}
