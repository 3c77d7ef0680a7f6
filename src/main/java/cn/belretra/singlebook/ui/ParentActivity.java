/*
 * Frame activity shared by all screens. Its static instance is the navigator BaseActivity uses,
 * and screens holds the open screens with this activity first. onCreate registers three broadcast
 * receivers, starts the banner and statistics threads, and opens SpecialScreen when the intent's
 * special extra is true, or MainScreen with the current book id otherwise. openScreen and goBack
 * move through the screens, and setShutdownTimer schedules a ShutdownTimerTask once a minute.
 */
package cn.belretra.singlebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BaseActivity;
import cn.belretra.singlebook.bean.AdItem;
import cn.belretra.singlebook.broadcast.ActionConstants;
import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 界面框架：打开和关闭各个界面，显示底部推荐条，接收统计、限制和定时广播
 */
public class ParentActivity extends BaseActivity {
	private static ParentActivity instance;

	AdItem banner;
	View bannerView;
	ImageView bannerImage;
	Handler handler = new ParentMessageHandler(this);
	/**
	 * null when no shutdown is set; each setShutdownTimer call replaces it.
	 */
	Timer shutdownTimer;
	// 没有购买流程，始终未购买；只有测试会改变它
	boolean purchased = false;

	// 已打开的界面，最后一个是当前界面
	private ArrayList<Activity> screens = new ArrayList<Activity>();
	private UmengEventReceiver umengReceiver;
	private PromptReceiver promptReceiver;
	private CountdownReceiver countdownReceiver;

	public static ParentActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because BaseActivity.onCreate reads getInstance to register
		// the screen; if it were set afterwards, the first ParentActivity would get null as its
		// navigator.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent);
		initViews();
		initData();
		Bundle extras = getIntent().getExtras();
		// Without extras, or with special false or missing, MainScreen opens.
		if (extras != null && extras.getBoolean("special")) {
			openScreen(SpecialScreen.class, true, null);
		} else {
			Bundle bundle = new Bundle();
			// MainScreen gets the value AppConfig.currentBookId holds at the moment this line
			// runs.
			bundle.putInt("bookID", AppConfig.currentBookId);
			openScreen(MainScreen.class, true, bundle);
		}
	}

	@Override
	protected final void initViews() {
		bannerView = findViewById(R.id.banner_view);
		bannerImage = (ImageView) findViewById(R.id.banner_image);
	}

	@Override
	protected final void initData() {
		umengReceiver = new UmengEventReceiver(this);
		IntentFilter umengFilter = new IntentFilter(ActionConstants.ACTION_MUSIC_PLAY);
		umengFilter.addAction(ActionConstants.ACTION_MUSIC_DOWN);
		// Each receiver registered here is unregistered in onDestroy; the pairs must stay matched,
		// because unregistering a receiver that was never registered throws.
		registerReceiver(umengReceiver, umengFilter);
		promptReceiver = new PromptReceiver(this);
		registerReceiver(promptReceiver, new IntentFilter(ActionConstants.ACTION_LIMIT_REACHED));
		countdownReceiver = new CountdownReceiver(this);
		registerReceiver(countdownReceiver, new IntentFilter("action_playcompletion"));
		// Both threads run off the main thread; the banner reply comes back through handler.
		new BannerLoadThread(this).start();
		new StatUploadThread(this).start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(umengReceiver);
		unregisterReceiver(promptReceiver);
		unregisterReceiver(countdownReceiver);
		super.onDestroy();
	}

	public void addScreen(Activity screen) {
		// No duplicate check is made; BaseActivity calls this once per onCreate.
		screens.add(screen);
	}

	public void removeScreen(Activity screen) {
		// goBack removes a screen before that screen's onDestroy calls this; the second removal
		// finds nothing and changes nothing.
		screens.remove(screen);
	}

	/**
	 * 打开界面，bundle作为它的extras；新界面在当前界面之上(history：调用处都传true)
	 */
	public void openScreen(Class screen, boolean history, Bundle bundle) {
		// The intent names the class directly and is started from this activity's context; history
		// is not read.
		Intent intent = new Intent(this, screen);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 关闭当前界面；从第一个界面返回时退出应用
	 */
	public void goBack() {
		// Needs at least one entry. With [ParentActivity, MainScreen, SpecialScreen] this finishes
		// SpecialScreen and leaves two entries; from [ParentActivity, MainScreen] it finishes
		// MainScreen, one entry remains, and ParentActivity finishes too.
		screens.remove(screens.size() - 1).finish();
		if (screens.size() <= 1) {
			finish();
		}
	}

	public boolean isPurchased() {
		return purchased;
	}

	/**
	 * 定时关闭，minutes不大于0时取消定时
	 */
	public void setShutdownTimer(int minutes) {
		// Any earlier timer is cancelled first, so at most one countdown runs.
		if (shutdownTimer != null) {
			shutdownTimer.cancel();
			shutdownTimer = null;
		}
		if (minutes > 0) {
			shutdownTimer = new Timer();
			// The first run is immediate, then one every 60000 ms; 30 minutes hands
			// ShutdownTimerTask 30 × 60 × 1000 = 1800000 ms.
			shutdownTimer.schedule(new ShutdownTimerTask(this, minutes * 60 * 1000), 0, 60 * 1000);
		}
	}

	/**
	 * 停止播放服务
	 */
	static void stopPlayback(ParentActivity activity) {
		Intent intent = new Intent(activity, MuiscService.class);
		intent.setAction("stop");
		// Sent as a start with the action stop, so the service receives it through onStartCommand.
		activity.startService(intent);
	}

	/**
	 * 解析底部推荐条：{"tp":"1","data":{"url":...,"pic":...}}，失败时返回null
	 */
	static AdItem parseBanner(String data) {
		try {
			JSONObject root = new JSONObject(data);
			// A missing tp, data, url or pic throws and the catch returns null; any tp other than
			// "1" also gives null.
			if (!root.getString("tp").equals("1")) {
				return null;
			}
			JSONObject obj = root.getJSONObject("data");
			AdItem item = new AdItem();
			item.setUrl(obj.getString("url"));
			item.setPicUrl(obj.getString("pic"));
			return item;
		} catch (Exception e) {
			return null;
		}
	}
}
