/*
 * Runs on the UI thread to apply a finished load. It repeats the staleness check because the view
 * may have been given another URL while this was queued, and a null bitmap shows the placeholder.
 */
package cn.belretra.singlebook.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class ImageSetter implements Runnable {
	final ImageOptions owner;
	Bitmap bitmap;
	LoadRequest request;

	public ImageSetter(ImageOptions owner, Bitmap bitmap, LoadRequest request) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.request = request;
	}

	@Override
	public final void run() {
		if (!owner.isStale(request)) {
			if (bitmap != null)
				request.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			else
				request.view
						.setBackgroundResource(owner.placeholderRes);
		}
	}
}
