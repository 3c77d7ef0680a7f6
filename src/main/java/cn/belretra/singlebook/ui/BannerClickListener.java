/*
 * When the banner is tapped, starts an ACTION_VIEW intent for AppConfig.bannerUrl from the
 * handler's activity.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.belretra.singlebook.util.AppConfig;

/**
 * 点击底部推荐条，打开推荐链接
 */
final class BannerClickListener implements View.OnClickListener {

	final ParentMessageHandler handler;

	BannerClickListener(ParentMessageHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
		// The intent names no component, so the system chooses what opens the link; Host records
		// such intents in outside.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.bannerUrl));
		handler.activity.startActivity(intent);
	}

}
