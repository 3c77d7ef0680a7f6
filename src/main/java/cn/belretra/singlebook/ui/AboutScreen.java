/*
 * Shows the about layout and wires its back button and its body to their click listeners.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BaseActivity;

/**
 * 关于
 */
public class AboutScreen extends BaseActivity {

	@Override
	protected final void initListeners() {
		findViewById(R.id.shutdown_back_btn).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.about_body).setOnClickListener(new AboutEmptyClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Called after setContentView, since findViewById finds nothing before the layout is set.
		initListeners();
	}
}
