/*
 * Holds a shutdown time row's title and check views, so the adapter looks them up only once for
 * each inflated row.
 */
package cn.belretra.singlebook.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 封装定时时间选择控件
 * 
 */
final class ShutdownTimeViewHolder {

	TextView title;

	ImageView check;

	ShutdownTimeViewHolder(ShutdownScreen screen) {
		this.screen = screen;
	}

	final ShutdownScreen screen;

}
