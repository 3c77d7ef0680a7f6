/*
 * Runs when MuiscService's player finishes preparing: it starts playback, marks the service as
 * playing and ready, stores the duration, and broadcasts action_updatasection with the current
 * book, section and local flag.
 */
package cn.belretra.singlebook.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import cn.belretra.singlebook.util.AppConfig;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final  MuiscService service;

	PreparedListener(MuiscService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
		service.playing = true;
		// playReady becomes true here or on resume, which enables seek and the pause toggle in
		// play().
		service.playReady = true;
		service.duration = service.player.getDuration();

		Intent newintent = new Intent("action_updatasection");
		Bundle newbundle = new Bundle();
		newbundle.putInt("bookID", AppConfig.playBookId);
		newbundle.putInt("sectionID", AppConfig.playSectionId);
		newbundle.putBoolean("isLactionPlay", service.localPlayback);
		newintent.putExtras(newbundle);
		service.sendBroadcast(newintent);
	}

}
