/*
 * Shows a list of recommended apps loaded off the main thread. onCreate inflates the layout and
 * binds the list and back button before it starts RecommendLoadThread, so listView is set before
 * showApps can use it. handler gives that background work a way back to this screen. parseApps
 * turns the server's JSON into RecommendApp beans and caches the raw text for the current channel.
 * showApps then installs a RecommendAdapter built on this screen.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BaseActivity;
import cn.belretra.singlebook.bean.RecommendApp;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐应用
 */
public class RecommendScreen extends BaseActivity {
	Handler handler = new RecommendHandler(this);
	List apps;
	private ListView listView;

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.recommend_list);
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.shutdown_back_btn).setOnClickListener(new RecommendBackListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		initViews();
		initListeners();
		new RecommendLoadThread(this).start();
	}

	/**
	 * 解析推荐应用：{"tp":"1","data":{"list":[应用]}}，失败时返回null。列表不为空时缓存为recommedapp.txt
	 */
	final List parseApps(String data) {
		try {
			JSONObject root = new JSONObject(data);
			// Any tp other than "1" returns null before the list is read or cached. A missing tp,
			// data or list key throws, and that also ends in null.
			if (!root.getString("tp").equals("1")) {
				return null;
			}
			JSONArray list = root.getJSONObject("data").getJSONArray("list");
			if (list.length() > 0) {
				// The raw text is cached before the items are read, so if a later item fails to
				// parse, the cache still holds it while null is returned. An empty list gives an
				// empty result and leaves any earlier cache untouched.
				FileUtil.writeCacheFile(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.channel)), "recommedapp.txt", data);
			}
			List result = new ArrayList();
			for (int i = 0; i < list.length(); i++) {
				JSONObject objApp = list.getJSONObject(i);
				RecommendApp app = new RecommendApp();
				app.setName(JsonUtil.getStringOrEmpty(objApp, "name"));
				app.setVersion(JsonUtil.getStringOrEmpty(objApp, "version"));
				app.setDescription(JsonUtil.getStringOrEmpty(objApp, "description"));
				app.setIconUrl(JsonUtil.getStringOrEmpty(objApp, "icon"));
				result.add(app);
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Static, so code holding only a screen reference can fill the list. As with any view change,
	 * it must run on the UI thread, and only after initViews.
	 */
	static void showApps(RecommendScreen screen) {
		screen.listView.setAdapter(new RecommendAdapter(screen));
	}
}
