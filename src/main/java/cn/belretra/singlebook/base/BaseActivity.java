/*
 * Base of the app's screens. onCreate takes the shared image loader and registers the screen in
 * ParentActivity's list, and onDestroy removes it again. The init hooks are empty, so subclasses
 * override only the ones they need.
 */
package cn.belretra.singlebook.base;

import android.app.Activity;
import android.os.Bundle;

import cn.belretra.singlebook.image.ImageOptions;
import cn.belretra.singlebook.ui.ParentActivity;

/**
 * 所有界面的父类：图片加载器，及负责界面跳转的navigator
 */
public class BaseActivity extends Activity {
	public ImageOptions imageLoader;
	public ParentActivity navigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = BelretraApplication.getInstance().getImageLoader();
		// ParentActivity sets its static instance before calling this onCreate, so it registers
		// itself as the first entry.
		navigator = ParentActivity.getInstance();
		navigator.addScreen(this);
	}

	@Override
	protected void onDestroy() {
		navigator.removeScreen(this);
		super.onDestroy();
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void initListeners() {
	}
}
