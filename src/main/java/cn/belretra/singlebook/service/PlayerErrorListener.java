/*
 * Error callback for MuiscService's player. For MEDIA_ERROR_SERVER_DIED it clears the playing
 * flags, resets the player and prepares the same currentUrl again, so that PreparedListener
 * restarts playback; any other error only clears the flags and resets the player.
 */
package cn.belretra.singlebook.service;

import android.media.AudioManager;
import android.media.MediaPlayer;

//播放出错时重新加载
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final MuiscService service;

	PlayerErrorListener(MuiscService service) {
		super();
		this.service = service;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// 媒体服务挂掉
		if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {

			service.playing = false;
			service.playReady = false;

			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			try {

				mediaPlayer.setDataSource(MuiscService.currentUrl);

				mediaPlayer.prepareAsync();

			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			// 其他错误（如网络流出错）：停止播放，再次点击时重新加载
			service.playing = false;
			service.playReady = false;
			mediaPlayer.reset();
		}

		// Returning true marks the error as handled, so the player does not go on to call the
		// completion listener.
		return true;
	}

}
