/*
 * Gallery adapter for the special screen's ads that shows each ad's picture through the screen's
 * image loader. It reports Integer.MAX_VALUE items and maps each position onto adList by
 * remainder, so the ads repeat as the gallery scrolls.
 */
package cn.belretra.singlebook.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.belretra.singlebook.bean.AdItem;

/**
 * 描述：画廊适配器
 * 
 */
final class SpecialGalleryAdapter extends BaseAdapter {

	final SpecialScreen screen;

	SpecialGalleryAdapter(SpecialScreen screen) {
		this.screen = screen;
	}

	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = null;
		if (null == convertView) {
			iv = new ImageView(screen);
			iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// With 3 ads, position 7 shows ad 7 % 3 = 1; adList must not be empty, which
		// SpecialHandler checks before it sets this adapter.
		AdItem adItem = screen.adList.get(position % screen.adList.size());
		String url = adItem.getPicUrl();
		System.out.println("getview  position  " + position + "   url   " + url);
		screen.imageLoader.display(url, iv);
		return iv;
	}

}
