/*
 * Stand-in for the Umeng share SDK (not served by any registry; a sign-in/share service):
 * the share panel's settings. Android's share chooser, which stands in for the panel, lists the
 * apps itself, so the platforms and the sign-in handler are taken and not kept.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.SinaSsoHandler;

public class ShareConfig {

	public void setSsoHandler(SinaSsoHandler handler) {
	}

	public void removePlatform(SHARE_MEDIA... media) {
	}

	public void setPlatformOrder(SHARE_MEDIA... media) {
	}
}
