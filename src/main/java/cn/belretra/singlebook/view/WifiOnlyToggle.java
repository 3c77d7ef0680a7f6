/*
 * A CheckBox that listens to itself and forwards each checked change to a single
 * OnWifiOnlyChangeListener.
 */
package cn.belretra.singlebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 仅wifi开关，改变时通知OnWifiOnlyChangeListener
 */
public class WifiOnlyToggle extends CheckBox implements CompoundButton.OnCheckedChangeListener {
	private OnWifiOnlyChangeListener listener;

	public WifiOnlyToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registering itself takes the CheckBox's only listener slot, so another
		// setOnCheckedChangeListener call would stop the forwarding.
		setOnCheckedChangeListener(this);
	}

	public void setOnWifiOnlyChangeListener(OnWifiOnlyChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes made before a listener is set, such as restoring a saved value, are dropped.
		if (listener != null) {
			listener.onChanged(isChecked);
		}
	}
}
