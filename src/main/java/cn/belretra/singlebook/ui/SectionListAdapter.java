/*
 * Binds one chapter row for each entry in MainScreen.sections and reuses inflated rows through a
 * ShelfViewHolder stored as the view's tag. Each bind writes the title, the duration and a status
 * word taken from the section's state. The ring progress shows only while a download is pending,
 * running or paused. The row whose book and section ids match AppConfig's play ids gets a marker.
 * In MainScreen.batchMode a checkbox appears, and its checked state comes from screen.selectedIds
 * by list position.
 */
package cn.belretra.singlebook.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.bean.Section;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.view.CircleProgress;

/**
 * 章节列表适配器：标题、时长、下载状态和进度，正在播放的章节带标记，批量下载时显示选择框
 */
final class SectionListAdapter extends BaseAdapter {

	final MainScreen screen;

	SectionListAdapter(MainScreen screen) {
		this.screen = screen;
	}

	public final int getCount() {
		return screen.sections.size();
	}

	/**
	 * Returns the position itself, boxed, not the Section, so callers must look rows up in
	 * screen.sections.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Section section = screen.sections.get(position);
		ShelfViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(screen).inflate(R.layout.list_item_section, null);
			holder = new ShelfViewHolder(screen);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.section_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.section_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.section_status);
			holder.progressView = (CircleProgress) convertView.findViewById(R.id.section_progress);
			holder.iconView = (ImageView) convertView.findViewById(R.id.section_playing);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.section_check);
			convertView.setTag(holder);
		} else {
			holder = (ShelfViewHolder) convertView.getTag();
		}
		holder.titleView.setText(section.getTitle());
		holder.timeView.setText(section.getDuration());
		int state = section.getState();
		// 1 等待，2 下载中，3 暂停，4 已下载，其他为未下载
		switch (state) {
		case 1:
			holder.statusView.setText("等待");
			break;
		case 2:
			holder.statusView.setText("下载中");
			break;
		case 3:
			holder.statusView.setText("暂停");
			break;
		case 4:
			holder.statusView.setText("已下载");
			break;
		default:
			holder.statusView.setText("下载");
		}
		// For example, state 2 shows 下载中 with the ring and state 4 shows 已下载 without it. Any value
		// outside 1 to 4, such as 0, shows 下载 with no ring.
		holder.progressView.setVisibility(state >= 1 && state <= 3 ? View.VISIBLE : View.GONE);
		holder.progressView.setProgress(section.getProgress());
		// Both ids must match, so the same section id in another book is not marked.
		boolean playing = AppConfig.playBookId == section.getBookId()
				&& AppConfig.playSectionId == section.getSectionId();
		holder.iconView.setVisibility(playing ? View.VISIBLE : View.GONE);
		// 批量下载模式下显示选择框，选中的是章节在列表中的位置
		holder.checkBox.setVisibility(MainScreen.batchMode ? View.VISIBLE : View.GONE);
		// The old listener is removed first because a recycled row still carries one bound to its
		// previous position. Without this, setChecked would fire that listener and change the
		// other position's selection.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(screen.selectedIds.contains(position));
		holder.checkBox.setOnCheckedChangeListener(new ShelfCheckListener(this, position));
		holder.itemLayout.setOnClickListener(new SectionClickListener(this, position, section));
		return convertView;
	}

}
