/*
 * Pauses MuiscService's player whenever the phone call state leaves idle, i.e. while ringing or
 * during a call; MuiscService registers it in onCreate and unregisters it in onDestroy.
 */
package cn.belretra.singlebook.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener {

	final MuiscService service;
	CallStateListener(MuiscService service) {
		super();
		this.service = service;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		Log.e(MuiscService.tag, "onCallStateChanged");
	// 来电或通话中时暂停播放
	if (state != TelephonyManager.CALL_STATE_IDLE && service.player != null) {
		service.player.pause();
	}
}
	
}
