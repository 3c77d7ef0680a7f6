/*
 * Handles the end of a chapter for MuiscService's player: it stops and resets the player, clears
 * the service's playing flags and broadcasts action_playcompletion.
 */
package cn.belretra.singlebook.service;

import android.content.Intent;
import android.media.MediaPlayer;

// 播放完毕
final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final MuiscService service;

	CompletionListener(MuiscService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		/** MediaPlayer播放完成触发 */
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			service.playing = false;
			// With playReady false, the next play request for the same URL reloads the source
			// instead of toggling pause and resume.
			service.playReady = false;

			service.sendBroadcast(new Intent("action_playcompletion"));

		}

	}
}
