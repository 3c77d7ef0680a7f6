/*
 * Worker thread that blurs a cached bitmap off the UI thread, then posts the result to the UI
 * thread inside a BackgroundUpdateThread.
 */
package cn.belretra.singlebook.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class BlurThread extends Thread {
	final ImageOptions owner;
	private final Bitmap bitmap;
	private final ImageView view;

	BlurThread(ImageOptions owner, Bitmap bitmap, ImageView view) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	public final void run() {
		// The view's context must be an Activity, or the cast fails.
		BackgroundUpdateThread setter = new BackgroundUpdateThread(this, BitmapUtils.blur(bitmap), view);
		((Activity) view.getContext()).runOnUiThread(setter);
	}
}
