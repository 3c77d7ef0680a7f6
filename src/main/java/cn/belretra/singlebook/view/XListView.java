/*
 * A ListView that is its own scroll listener. Reaching the last item calls the load-more listener
 * once, and it cannot be called again until finishLoading or resetState clears the loading flag. A
 * touch that starts while the first item is showing and ends more than PULL_DISTANCE lower calls
 * the reload listener.
 */
package cn.belretra.singlebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 章节列表：滚动到底部时加载更多，在顶部下拉时重新加载
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	// 下拉超过此距离(px)才重新加载
	private static final int PULL_DISTANCE = 100;

	private boolean loadMoreEnabled = false;
	private boolean loading = false;
	private OnScrollListener loadMoreListener;
	private ReloadListener reloadListener;
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Since this takes the scroll listener slot, outside code must use setLoadMoreListener,
		// which only ever receives onScroll.
		setOnScrollListener(this);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	public void setLoadMoreListener(OnScrollListener listener) {
		loadMoreListener = listener;
	}

	public void setReloadListener(ReloadListener listener) {
		reloadListener = listener;
	}

	public void resetState() {
		loading = false;
		downY = -1;
	}

	/**
	 * 一页加载结束后才允许加载下一页
	 */
	public void finishLoading() {
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loadMoreEnabled && !loading && loadMoreListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The flag is set before the callback so the many onScroll events of one fling do not
			// request the same page twice. For example, first 15 plus visible 5 reaches a total of
			// 20 and triggers, while a total of 0 never does.
			loading = true;
			loadMoreListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first visible position is checked, not that row's offset. A down anywhere
			// else stores -1, so the release cannot reload.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at y 10 and up at y 400 gives 390, which is over 100, so onReload
			// runs.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && reloadListener != null) {
				reloadListener.onReload();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
