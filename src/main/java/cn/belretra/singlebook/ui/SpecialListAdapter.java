/*
 * List adapter for the special screen that shows screen.bookList as book rows with cover, name,
 * author, status and count. Each row's container is tagged with the book id and given a
 * SpecialBookClickListener, which reads that tag to open the book.
 */
package cn.belretra.singlebook.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.bean.BookSummary;

/**
 * 描述：频道页面适配器
 * 
 */
final class SpecialListAdapter extends BaseAdapter {

	final SpecialScreen screen;

	/**
	 * This is assigned in getCount rather than in the constructor, so getView relies on getCount
	 * having been called before it.
	 */
	private LayoutInflater inflater;

	SpecialListAdapter(SpecialScreen screen) {
		this.screen = screen;
	}

	public final int getCount() {
		inflater = LayoutInflater.from(screen);
		return screen.bookList.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows follow bookList by position.
		BookSummary bookSummary = screen.bookList.get(position);
		SpecialItemViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.special_item, null);
			holder = new SpecialItemViewHolder(screen);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.name);
			holder.authorLabel = (TextView) convertView.findViewById(R.id.author);
			holder.statusLabel = (TextView) convertView.findViewById(R.id.status);
			holder.countLabel = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (SpecialItemViewHolder) convertView.getTag();
		}
		// The cover is loaded on every bind, including reused rows, so a reused row gets the image
		// of the book it now shows.
		screen.imageLoader.display(bookSummary.getCoverUrl(), holder.cover);
		holder.nameLabel.setText(bookSummary.getName());
		holder.authorLabel.setText(bookSummary.getAuthor());
		holder.statusLabel.setText(bookSummary.getStatus());
		holder.countLabel.setText(String.valueOf(bookSummary.getCount()));
		// Reused rows get their tag and listener overwritten, so a tap refers to the book
		// currently shown in that row.
		holder.container.setTag(Integer.valueOf(bookSummary.getId()));
		holder.container.setOnClickListener(new SpecialBookClickListener(this));
		return convertView;
	}

}
