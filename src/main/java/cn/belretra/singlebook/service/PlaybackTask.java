/*
 * Runs on an AsyncTask worker thread and, until cancelled, broadcasts action_updataui about once a
 * second. Each broadcast carries the service's playing and local-playback flags and, once the
 * player is ready, its position and length. Each round reads MuiscService's player and flags
 * directly.
 */
package cn.belretra.singlebook.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;

/**
 * 每秒广播一次播放状态（action_updataui）：位置、时长、是否播放、是否本地文件
 */
final class PlaybackTask extends AsyncTask {
	final MuiscService service;

	PlaybackTask(MuiscService service) {
		this.service = service;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		while (!isCancelled()) {
			Intent intent = new Intent("action_updataui");
			// Read once into a local, so the null check and both calls use the same player even if
			// the service replaces it in the meantime.
			MediaPlayer player = service.player;
			// Position and length are left out until playReady is set, so listeners must expect
			// now and changdu to be absent.
			if (player != null && service.playReady) {
				intent.putExtra("now", player.getCurrentPosition());
				intent.putExtra("changdu", player.getDuration());
			}
			intent.putExtra("playstatus", service.playing);
			intent.putExtra("isLactionPlay", service.localPlayback);
			service.sendBroadcast(intent);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// cancel(true) interrupts the sleep, so the loop ends at once instead of after the
				// next second.
				break;
			}
		}
		return null;
	}
}
