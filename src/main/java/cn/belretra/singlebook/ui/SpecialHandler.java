package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 描述：特别界面handler
 * 
 */
final class SpecialHandler extends Handler {

	final SpecialScreen screen;

	SpecialHandler(SpecialScreen screen) {
		this.screen = screen;
	}

	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String data = bundle.getString("data");
		// Only message 1 (ad data) is handled; other codes are ignored.
		switch (msg.what) {
		case 1:
			screen.adList = SpecialScreen.parseAds(data);
			// If parseAds returns no ads (it returns an empty list when loading or parsing failed)
			// the gallery keeps its adapter and a network error toast is shown.
			if (null != screen.adList && !screen.adList.isEmpty()) {
				screen.gallery.setAdapter(new SpecialGalleryAdapter(screen));
			} else {
				Toast.makeText(screen, "网络异常", 1000).show();
			}
			break;
		}
	}

}
