/*
 * AsyncTask that acts on one section according to its state code. In the background, state 4 sends
 * "play" to MuiscService and records the section as the current play position. States 1 and 2 send
 * "stop" to DownService, and any other state sends "down" with the section as a Parcelable. After
 * a DownService request it checks storage, the network and the wifi-only setting and returns a
 * code. On the UI thread, onPostExecute turns codes 0, 1 and 2 into toasts and refreshes the
 * section list for any other code.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import cn.belretra.singlebook.bean.Section;
import cn.belretra.singlebook.net.NetUtil;
import cn.belretra.singlebook.service.DownService;
import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击对章节进行操作，本地化存储
 * 
 * 
 */
final class SectionDownloadTask extends AsyncTask {
	final MainScreen screen;

	@SuppressWarnings("unchecked")
	private List sections = new ArrayList();

	/**
	 * This may be null. doInBackground then returns -1 without starting any service.
	 */
	private Section section;

	public SectionDownloadTask(MainScreen screen,Section section) {
        this.screen = screen;
		this.section = section;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (section == null) {
			return -1;
		} else {

			// State 4 is the online-play branch. Its code path falls through to the final return
			// of -1.
			if (section.getState() == 4) {// 在线播放
				Intent intent = new Intent(screen,MuiscService.class);
				intent.setAction("play");
				Bundle bundle = new Bundle();
				bundle.putString("playURL", section.getPlayUrl());
				bundle.putInt("bookID", section.getBookId());
				bundle.putInt("sectionID", section.getSectionId());
				intent.putExtras(bundle);
				screen.startService(intent);
				AppConfig.playBookId = section.getBookId();
				AppConfig.playSectionId = section.getSectionId();
				// playIndex takes the screen's selectedIndex, so previous and next step from
				// this section.
				AppConfig.playIndex = screen.selectedIndex;
			} else {
				
				//对于停止下载的任务先停止
				if (section.getState() == 2) {
					// States 2 and 1 both send "stop".
					Intent intent = new Intent(screen,DownService.class);
					intent.setAction("stop");
					Bundle bundle = new Bundle();
					bundle.putParcelable("section", section);
					intent.putExtras(bundle);
					screen.startService(intent);
				} else if (section.getState() == 1) {
					Intent intent = new Intent(screen,DownService.class);
					intent.setAction("stop");
					Bundle bundle = new Bundle();
					bundle.putParcelable("section", section);
					intent.putExtras(bundle);
					screen.startService(intent);

				} else if(section.getState() == 3){
					// States 3 and all other states send "down".
					Intent intent = new Intent(screen,DownService.class);
					intent.setAction("down");
					Bundle bundle = new Bundle();
					bundle.putParcelable("section", section);
					intent.putExtras(bundle);
					screen.startService(intent);
				} else {
					Intent intent = new Intent(screen,DownService.class);
					intent.setAction("down");
					Bundle bundle = new Bundle();
					bundle.putParcelable("section", section);
					intent.putExtras(bundle);
					screen.startService(intent);
				}

				// These checks run after the DownService intent has already been sent, so failing
				// them only changes which toast is shown. Return codes: 0 means no mounted
				// storage, 1 means no network, 2 means wifi-only is set without wifi, and 3 means
				// ready.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// SD卡不存在，不能下载
					return 0;
				}

				if (!NetUtil.isNetworkAvailable()) {
					return 1;
				} else {
					if (AppConfig.onlyWifi
							&& !NetUtil.isWifiConnected()) {
						// 无wifi网络提示
						return 2;
					}
					return 3;
				}
			}
		}
		// This -1 is reached after the state-4 branch. The null-section case returns its own -1.
		return -1;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground returns only int values, so the result unboxes to an Integer.
		Integer value = (Integer) result;
		if (value == 0) {
			Toast.makeText(screen, "sdcard不存在，无法下载", 1000).show();
		} else if (value == 1) {
			Toast.makeText(screen, "请设置您的网络连接", 1000).show();
		} else if (value == 2) {
			Toast.makeText(screen, "当前无wifi网络，请检查网络设置或取消仅wifi网络环境下收听下载选项",
					1000).show();
		} else {
			// Codes 3 and -1 both reach this branch. sectionAdapter is not null-checked here.
			screen.sectionAdapter.notifyDataSetChanged();
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
	}

}
