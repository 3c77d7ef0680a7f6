/*
 * Callback that WifiOnlyToggle calls with the new checked state each time it changes.
 */
package cn.belretra.singlebook.view;

/**
 * 仅wifi开关改变回调
 */
public interface OnWifiOnlyChangeListener {
	void onChanged(boolean isOn);
}
