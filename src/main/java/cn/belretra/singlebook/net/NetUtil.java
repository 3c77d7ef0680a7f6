/*
 * Reports network state through the system ConnectivityManager. It is fetched lazily from the
 * application context on first use and kept, with that context, in static fields shared by both
 * methods.
 */
package cn.belretra.singlebook.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.belretra.singlebook.base.BelretraApplication;

public final class NetUtil {

	private static ConnectivityManager connectivityManager = null;
	private static Context appContext;

	/**
	 * 检查网络连接状态
	 * 
	 * 需要android.permission.ACCESS_NETWORK_STATE权限
	 */
	public static boolean isNetworkAvailable() {
		// Either method may be called first, and each one fills the shared fields if they are
		// still null.
		if (appContext == null) {
			appContext = BelretraApplication.getInstance().getApplicationContext();
		}
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// True when there is an active network that reports itself available.
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isWifiConnected() {
		if (appContext == null) {
			appContext = BelretraApplication.getInstance().getApplicationContext();
		}
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A connection still being set up also counts, so this can be true before Wi-Fi traffic is
		// possible.
		if (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
