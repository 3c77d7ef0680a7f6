/*
 * Holds one special list row's cover, labels and container, so SpecialListAdapter finds each view
 * only once for each inflated row.
 */
package cn.belretra.singlebook.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 封装单本书控件
 * 
 */
final class SpecialItemViewHolder {

	SpecialItemViewHolder(SpecialScreen screen) {
		this.screen = screen;
	}

	final SpecialScreen screen;

	ImageView cover;

	TextView nameLabel;

	TextView countLabel;

	TextView statusLabel;

	TextView authorLabel;

	RelativeLayout container;

}
