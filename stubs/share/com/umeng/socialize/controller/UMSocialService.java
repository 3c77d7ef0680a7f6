/*
 * Stand-in for the Umeng share SDK (not served by any registry; a sign-in/share service):
 * openShare hands the share text and image to Android's own share chooser.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private final ShareConfig config = new ShareConfig();
	private String content;
	private UMImage media;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage media) {
		this.media = media;
	}

	public ShareConfig getConfig() {
		return config;
	}

	/**
	 * forceLogin is ignored in this stub, so no sign-in ever comes before sharing, unlike the SDK,
	 * where true asks the user to log in first.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		if (media != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getUrl()));
		}
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
