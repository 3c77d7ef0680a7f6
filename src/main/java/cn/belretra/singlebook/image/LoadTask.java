/*
 * Pool task that fetches one request's bitmap, caches it unprocessed, applies the requested blur
 * or round effect off the UI thread and posts an ImageSetter.
 */
package cn.belretra.singlebook.image;

import android.app.Activity;
import android.graphics.Bitmap;

final class LoadTask implements Runnable {

	final ImageOptions owner;
	LoadRequest request;

	LoadTask(final ImageOptions owner, final LoadRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		// Checked before downloading to skip work for views that were already rebound, and checked
		// again afterwards because the download can take a long time.
		if (!owner.isStale(request)) {
			Bitmap bitmap = owner.loadBitmap(request.url);
			// A failed load stores null here as well.
			owner.memoryCache.put(request.url, bitmap);

			if (!owner.isStale(request)) {
				if (request.mode == ImageOptions.MODE_BLUR) {
					bitmap = BitmapUtils.blur(bitmap);
				} else if (request.mode == ImageOptions.MODE_ROUND) {
					bitmap = BitmapUtils.round(bitmap);
				}
				ImageSetter imageSetter = new ImageSetter(owner, bitmap, request);
				((Activity) request.view.getContext()).runOnUiThread(imageSetter);
				return;
			}
		}
	}
}
