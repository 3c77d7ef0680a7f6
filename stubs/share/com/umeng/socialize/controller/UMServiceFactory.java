/*
 * Stand-in for the Umeng share SDK (not served by any registry; a sign-in/share service):
 * hands out a share service.
 */
package com.umeng.socialize.controller;

public final class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
