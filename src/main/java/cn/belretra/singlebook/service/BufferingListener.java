/*
 * Buffering-progress callback that MuiscService.play attaches to each newly loaded player, keeping
 * a reference to the owning service.
 */
package cn.belretra.singlebook.service;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final MuiscService service;

	BufferingListener(MuiscService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

	}

}
