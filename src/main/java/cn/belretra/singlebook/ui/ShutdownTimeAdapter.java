/*
 * List adapter for the shutdown screen that draws one row for each entry in screen.items, each
 * with a check box. Only the row equal to screen.selectedIndex is checked. Rows are reused through
 * a ShutdownTimeViewHolder stored as the view's tag.
 */
package cn.belretra.singlebook.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belretra.singlebook.R;

/**
 * 定时时间适配器
 * 
 */
final class ShutdownTimeAdapter extends BaseAdapter {

	final ShutdownScreen screen;

	ShutdownTimeAdapter(ShutdownScreen screen) {
		this.screen = screen;
	}

	public final int getCount() {
		return screen.items.size();
	}

	/**
	 * Items and ids are just the position; the row text is read from screen.items directly.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ShutdownTimeViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(screen).inflate(R.layout.shutdown_time, null);
			holder = new ShutdownTimeViewHolder(screen);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ShutdownTimeViewHolder) convertView.getTag();
		}

		holder.title.setText(screen.items.get(position));
		// A selectedIndex of -1 matches no position, so every row shows unchecked.
		if (position == screen.selectedIndex) {
			holder.check.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			holder.check.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		return convertView;
	}

}
