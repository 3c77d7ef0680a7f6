/*
 * Settings page. initViews binds the rows and restores the saved wifi-only state. initListeners
 * then wires the back button, the toggle, and the rows that open the shutdown timer, recommended
 * apps and about screens.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.view.View;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BaseActivity;
import cn.belretra.singlebook.db.Prefs;
import cn.belretra.singlebook.view.WifiOnlyToggle;

/**
 * 设置：仅wifi开关，进入定时关闭、推荐应用和关于
 */
public class SettingScreen extends BaseActivity {
	WifiOnlyToggle wifiToggle;
	private View backButton, shutdownRow, recommendRow, aboutRow;

	@Override
	protected final void initViews() {
		backButton = findViewById(R.id.shutdown_back_btn);
		wifiToggle = (WifiOnlyToggle) findViewById(R.id.wifi_toggle);
		shutdownRow = findViewById(R.id.shutdown_row);
		recommendRow = findViewById(R.id.recommend_row);
		aboutRow = findViewById(R.id.about_row);
		// 显示保存的设置
		Prefs.getInstance(this);
		// The Prefs.getInstance call above is made only for its effect, and its result is unused.
		// This line runs before initListeners registers WifiOnlyToggleListener, so restoring the
		// saved value does not report a change.
		wifiToggle.setChecked(Prefs.getBoolean("only_wifi"));
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new SettingBackClickListener(this));
		wifiToggle.setOnWifiOnlyChangeListener(new WifiOnlyToggleListener(this));
		shutdownRow.setOnClickListener(new ShutdownOpenClickListener(this));
		recommendRow.setOnClickListener(new RecommendOpenClickListener(this));
		aboutRow.setOnClickListener(new AboutOpenClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		initListeners();
	}
}
