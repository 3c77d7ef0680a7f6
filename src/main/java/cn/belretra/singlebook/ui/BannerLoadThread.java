/*
 * Fetches the banner off the main thread by calling HttpClient.get with ParentActivity's handler,
 * 1, the recommend address and the common parameters.
 */
package cn.belretra.singlebook.ui;

import cn.belretra.singlebook.net.HttpClient;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.ParamsUtil;

/**
 * 加载底部推荐条线程
 */
final class BannerLoadThread extends Thread {

	final ParentActivity activity;

	BannerLoadThread(ParentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		HttpClient.get(activity.handler, 1, AppConfig.recommendUrl, ParamsUtil.buildCommonParams());
	}

}
