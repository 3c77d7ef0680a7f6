/*
 * SeekBar listener tied to the static MainScreen.isVisible flag and the screen's loading flag.
 * Every progress change clears isVisible. A change made by the user while loading is true also
 * sends a "seek" intent to MuiscService with the bar's progress under "seekto". Releasing the
 * thumb while loading clears isVisible again.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import cn.belretra.singlebook.service.MuiscService;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MainScreen screen;
    
    ProgressSeekListener(MainScreen screen) {
        this.screen = screen;
    }
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This runs for every change, including programmatic setProgress calls where fromUser is
		// false.
		MainScreen.isVisible = false;
		// Requiring fromUser means programmatic progress updates never send a seek to the service.
		if (screen.loading && fromUser) {
			MainScreen.isVisible = false;

			Intent intent = new Intent(screen,MuiscService.class);
			intent.setAction("seek");
			Bundle bundle = new Bundle();
			// getProgress() here equals the progress argument. The value is in the bar's own
			// units, from 0 to its max.
			bundle.putInt("seekto", seekBar.getProgress());
			intent.putExtras(bundle);
			screen.startService(intent);
			
		}

	}

	/**
	 * Starting a drag has no effect. Dragging only acts through onProgressChanged and
	 * onStopTrackingTouch.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Release hands the bar back to the playback updates (a seek may already have completed).
		if (screen.loading) {
			MainScreen.isVisible = false;
		}
	}
}
