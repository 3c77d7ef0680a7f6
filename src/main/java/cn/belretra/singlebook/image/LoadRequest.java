/*
 * Carries one load: the owning loader, the URL, the target view and an effect mode.
 */
package cn.belretra.singlebook.image;

import android.widget.ImageView;

final class LoadRequest {
	final ImageOptions owner;

	public String url;
	public ImageView view;
	public int mode;

	/**
	 * Leaves mode at 0, which matches none of the MODE_ constants, so no effect is applied.
	 */
	public LoadRequest(ImageOptions owner, String url, ImageView imageView) {
		this.owner = owner;
		this.url = url;
		this.view = imageView;
	}

	public LoadRequest(ImageOptions owner, String url, ImageView imageView, int mode) {
		this.owner = owner;
		this.url = url;
		this.view = imageView;
		this.mode = mode;
	}
}
