/*
 * Called by XListView when a pull down from the list's top passes its threshold.
 */
package cn.belretra.singlebook.view;

/**
 * 列表下拉刷新回调
 */
public interface ReloadListener {
	void onReload();
}
