/*
 * Opens the link of a tapped gallery ad with an ACTION_VIEW intent.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.belretra.singlebook.bean.AdItem;

/**
 * 点击广告，打开链接
 * 
 */
final class SpecialItemClickListener implements AdapterView.OnItemClickListener {

	final SpecialScreen screen;

	SpecialItemClickListener(SpecialScreen screen) {
		this.screen = screen;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// This uses the same remainder mapping as SpecialGalleryAdapter, so the tapped picture and
		// the opened link belong to the same ad; position 7 with 3 ads is ad 1.
		AdItem adItem = screen.adList.get(position % screen.adList.size());
		Uri content_url = Uri.parse(adItem.getUrl());
		intent.setData(content_url);
		screen.startActivity(intent);
	}

}
