/*
 * Main-thread handler for the load screen that turns the result of the splash loading into a jump
 * to ParentActivity's main page, then closes the load screen. Each handled case copies the load
 * screen's incoming intent extras, or a new Bundle when there are none, adds its own keys, starts
 * ParentActivity with FLAG_ACTIVITY_CLEAR_TOP and calls finish.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.bean.BookInfo;

/**
 * 描述：加载页面hanlder
 * 
 */
final class LoadHandler extends Handler {

	final LoadScreen screen;

	LoadHandler(LoadScreen screen) {
		this.screen = screen;
	}

	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String data = bundle.getString("data");
		switch (msg.what) {
		case 1: // 成功加载特别界面
			// The parsed BookInfo is stored in the application before the main page starts; when
			// parsing gives null the load screen stays open and shows a network error toast.
			BookInfo bookInfo = LoadScreen.parseBookInfo(data);
			if (null != bookInfo) {
				BelretraApplication.getInstance().setBookInfo(bookInfo);
				Intent intent = new Intent();
				Bundle origin = screen.getIntent().getExtras();
				if (null == origin) {
					origin = new Bundle();
				}
				origin.putBoolean("special", true);
				origin.putString("actionpage", "MainPage");
				intent.putExtras(origin);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(screen, ParentActivity.class);
				screen.startActivity(intent);
				screen.finish();  
			} else {
				Toast.makeText(screen, "网络异常", 1000).show();
			}
			break;
		// Case 2 comes from LoadSplashThread on a launch that is not the first, and opens the main
		// page with special set to false.
		case 2:
			Intent intent = new Intent();
			Bundle origin = screen.getIntent().getExtras();
			if (null == origin) {
				origin = new Bundle();
			}
			origin.putBoolean("special", false);
			origin.putString("actionpage", "MainPage");
			intent.putExtras(origin);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(screen, ParentActivity.class);
			screen.startActivity(intent);
			screen.finish();
			break;
		// Case 99999 opens the main page with the fixed bookid "5512" instead of a special flag;
		// message codes other than 1, 2 and 99999 are ignored.
		case 99999:
			Intent intent1 = new Intent();
			Bundle origin1 = screen.getIntent().getExtras();
			if (null == origin1) {
				origin1 = new Bundle();
			}
			origin1.putString("bookid", "5512");
			origin1.putString("actionpage", "MainPage");
			intent1.putExtras(origin1);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.setClass(screen, ParentActivity.class);
			screen.startActivity(intent1);
			screen.finish();
			break;
		}

	}

}
