/*
 * Stand-in for the Umeng share SDK (not served by any registry; a sign-in/share service):
 * the share platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * Only the platforms the app names exist here, unlike the SDK's own enum, which lists more, such
 * as QQ.
 */
public enum SHARE_MEDIA {
	SINA, QZONE, TENCENT, EMAIL, RENREN, SMS, DOUBAN, WEIXIN, WEIXIN_CIRCLE
}
