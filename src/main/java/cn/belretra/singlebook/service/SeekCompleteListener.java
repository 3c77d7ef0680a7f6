/*
 * Seek-completion callback for MuiscService's player; after each finished seek it sets the static
 * MainScreen.isVisible to false.
 */
package cn.belretra.singlebook.service;

import android.media.MediaPlayer;

import cn.belretra.singlebook.ui.MainScreen;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final MuiscService service;

	SeekCompleteListener(MuiscService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mediaPlayer) {

		MainScreen.isVisible = false;

	}

}
