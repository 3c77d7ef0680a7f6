/*
 * Records the tapped row as the shutdown screen's selection and redraws the list, so
 * ShutdownTimeAdapter moves the check mark to that row.
 */
package cn.belretra.singlebook.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择定时时间
 * 
 */
final class ShutdownItemClickListener implements AdapterView.OnItemClickListener {

	final ShutdownScreen screen;

	ShutdownItemClickListener(ShutdownScreen screen) {
		this.screen = screen;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		screen.selectedIndex = position;
		if (screen.adapter != null) {
			screen.adapter.notifyDataSetChanged();
		}
	}

}
