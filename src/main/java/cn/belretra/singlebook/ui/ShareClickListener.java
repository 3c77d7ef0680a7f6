/*
 * Builds a Umeng social share for the book on this screen and opens the share panel, and does
 * nothing while screen.book is null. The share text holds the book's name and its detail link,
 * AppConfig.bookDetailUrl plus the book id. The cover image comes from the book's image URL. Sina
 * sign-in uses a SinaSsoHandler. Renren, SMS, Douban, WeChat and WeChat Moments are removed from
 * the panel, and Sina, QZone, Tencent and Email are shown in that order.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;

import cn.belretra.singlebook.util.AppConfig;

final class ShareClickListener implements View.OnClickListener {
	
	final MainScreen screen;
	
    ShareClickListener(MainScreen screen) {
        this.screen = screen;
    }
	
	@Override
	public final void onClick(View v) {
		if (screen.book != null) {
			// A new service object is fetched on each click and stored in screen.shareService, not
			// in a local variable, so it stays reachable after this method returns.
			screen.shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
					RequestType.SOCIAL);
			screen.shareService.setShareContent("分享来自好玩应用【书声】的有声小说《"+ screen.book.getName()
					+ "》,来试听一下吧~ 亲们!   " + AppConfig.bookDetailUrl + screen.book.getBookId()
					+ "     书声！");
			// The image is built from the book's image URL string, with the screen as its context.
			screen.shareService.setShareMedia(new UMImage(screen,
					screen.book.getImageUrl()));
			screen.shareService.getConfig().setSsoHandler(
					new SinaSsoHandler());
			// 去掉不需要的分享平台
			screen.shareService.getConfig().removePlatform(
					SHARE_MEDIA.RENREN);
			screen.shareService.getConfig()
					.removePlatform(SHARE_MEDIA.SMS);
			screen.shareService.getConfig().removePlatform(
					SHARE_MEDIA.DOUBAN);
			screen.shareService.getConfig().removePlatform(
					SHARE_MEDIA.WEIXIN);
			screen.shareService.getConfig().removePlatform(
					SHARE_MEDIA.WEIXIN_CIRCLE);
			// The order of the arguments sets the order the platforms appear in on the panel.
			screen.shareService.getConfig()
					.setPlatformOrder(SHARE_MEDIA.SINA,
							SHARE_MEDIA.QZONE,
							SHARE_MEDIA.TENCENT,
							SHARE_MEDIA.EMAIL);
			screen.shareService.openShare(screen, false);
		}
	}
}
