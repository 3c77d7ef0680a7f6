/*
 * Splash activity. onCreate records device, channel, id and version details into AppConfig, reads
 * the first-launch and wifi-only settings from Prefs, and then starts LoadSplashThread.
 * parseBookInfo turns a channel reply into a BookInfo and writes a reply with books to special.txt
 * under the special id's cache directory.
 */
package cn.belretra.singlebook.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.bean.BookInfo;
import cn.belretra.singlebook.bean.BookSummary;
import cn.belretra.singlebook.db.Prefs;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.JsonUtil;
import cn.belretra.singlebook.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动画面：读取设备信息和设置，首次启动时加载频道
 */
public class LoadScreen extends Activity {

	Handler handler = new LoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		AppConfig.deviceModel = Build.MODEL;
		AppConfig.manufacturer = Build.MANUFACTURER;
		AppConfig.product = Build.PRODUCT;
		AppConfig.channel = AppUtils.getMetaData(this, "UMENG_CHANNEL");
		// ANDROID_ID is what goes into AppConfig.imei.
		AppConfig.imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			// If the package is not found, the stack trace is printed and appVersion keeps
			// whatever value it had.
			AppConfig.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Prefs.getInstance(this);
		AppConfig.isFirstLaunch = Prefs.getBoolean("first_launch");
		// The flag is cleared in storage at once, but AppConfig.isFirstLaunch stays true for this
		// run, so the rest of this launch still takes the first-launch path.
		if (AppConfig.isFirstLaunch) {
			Prefs.putBoolean2("first_launch", false);
		}
		// 仅wifi下收听下载
		AppConfig.onlyWifi = Prefs.getBoolean("only_wifi");
		// Started only after AppConfig and the settings above have been filled in.
		new LoadSplashThread(this).start();
	}

	/**
	 * 解析频道：{"tp":"1","data":{"title":...,"description":...,"list":[书]}}，失败时返回null。
	 * 列表不为空时缓存为special.txt
	 */
	static BookInfo parseBookInfo(String data) {
		try {
			JSONObject root = new JSONObject(data);
			// A missing tp throws and the catch returns null; any tp other than "1" also gives
			// null.
			if (!root.getString("tp").equals("1")) {
				return null;
			}
			JSONObject objData = root.getJSONObject("data");
			JSONArray books = objData.getJSONArray("list");
			// Only a reply with at least one book is cached, and it is written before the entries
			// are parsed: a list of 3 books whose second lacks book_id is still cached while the
			// method returns null.
			if (books.length() > 0) {
				FileUtil.writeCacheFile(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.specialId)), "special.txt", data);
			}
			List list = new ArrayList();
			for (int i = 0; i < books.length(); i++) {
				JSONObject objBook = books.getJSONObject(i);
				BookSummary summary = new BookSummary();
				// book_id is read with getInt, so an entry without it fails the whole parse.
				summary.setId(objBook.getInt("book_id"));
				summary.setName(JsonUtil.getStringOrEmpty(objBook, "book_name"));
				summary.setAuthor(JsonUtil.getStringOrEmpty(objBook, "book_author"));
				summary.setStatus(JsonUtil.getStringOrEmpty(objBook, "book_status"));
				summary.setCount(JsonUtil.getIntOrZero(objBook, "play_num"));
				// The cover address is the fixed site root followed by book_small_img.
				summary.setCoverUrl("http://www.audiobooks.example/" + JsonUtil.getStringOrEmpty(objBook, "book_small_img"));
				list.add(summary);
			}
			BookInfo bookInfo = new BookInfo();
			bookInfo.setTitle(JsonUtil.getStringOrEmpty(objData, "title"));
			bookInfo.setDescription(JsonUtil.getStringOrEmpty(objData, "description"));
			bookInfo.setBooks(list);
			return bookInfo;
		} catch (Exception e) {
			return null;
		}
	}
}
