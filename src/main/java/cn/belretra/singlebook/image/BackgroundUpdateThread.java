/*
 * Runnable posted to the UI thread by BlurThread that sets an already blurred bitmap as the view's
 * background. Although it extends Thread, it is run there, not started.
 */
package cn.belretra.singlebook.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class BackgroundUpdateThread extends Thread {
	final BlurThread blurThread;
	private final Bitmap bitmap;
	private final ImageView view;

	BackgroundUpdateThread(BlurThread blurThread, final Bitmap bitmap,
			ImageView view) {
		this.blurThread = blurThread;
		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	public final void run() {
		// Nothing happens when either the blur result or the view is null.
		if (bitmap != null && view != null) {
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		super.run();
	}
}
