package cn.belretra.singlebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.net.NetUtil;
import cn.belretra.singlebook.util.AppConfig;

/**
 * Applies playback state broadcasts to MainScreen, but only while AppConfig.playBookId equals
 * AppConfig.currentBookId. Extra "now" is the position and "changdu" the length; both are passed
 * to formatDuration.
 */
final class PlaybackReceiver extends BroadcastReceiver {
	final MainScreen screen;
	int position = -1;

	PlaybackReceiver(MainScreen mainScreen) {
		this.screen = mainScreen;
	}

	/**
	 * Stays -1 until the first matching broadcast.
	 */
	int duration = -1;
	boolean wasPlaying = false;
	boolean localPlay = false;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (AppConfig.playBookId == AppConfig.currentBookId) {
				position = extras.getInt("now");
				duration = extras.getInt("changdu");
				screen.loading = extras.getBoolean("playstatus");
				localPlay = extras.getBoolean("isLactionPlay");
				// While playing, the button shows the stop icon and the title shows an icon chosen
				// by isLactionPlay, then by Wi-Fi state. When stopped, the start icon is shown and
				// the title's text and icon are cleared.
				if (extras.getBoolean("playstatus")) {
					screen.playButton.setBackgroundResource(R.drawable.icon_play_stop);
					if (localPlay) {
						screen.sectionTitleText.setBackgroundResource(R.drawable.icon_wait);
					} else {
						if (NetUtil.isWifiConnected()) {
							screen.sectionTitleText.setBackgroundResource(R.drawable.icon_wifi);
						} else {
							screen.sectionTitleText.setBackgroundResource(R.drawable.icon_cellular);
						}
					}
				} else {
					screen.playButton.setBackgroundResource(R.drawable.icon_play_start);
					screen.sectionTitleText.setText(null);
					screen.sectionTitleText.setBackgroundResource(0);
				}
				screen.currentTimeText.setText(MainScreen.formatDuration(position));
				screen.totalTimeText.setText(MainScreen.formatDuration(duration));
				// Progress moves only while MainScreen.isVisible is false. A length of zero or
				// less resets progress to 0 and leaves the max unchanged.
				if (duration > 0) {
					if (!MainScreen.isVisible) {
						screen.progressBar.setProgress(position);
					}
					screen.progressBar.setMax(duration);
				} else {
					screen.progressBar.setProgress(0);
				}
			}
		}
	}
}
