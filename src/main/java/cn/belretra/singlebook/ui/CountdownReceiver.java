package cn.belretra.singlebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belretra.singlebook.util.AppConfig;

/**
 * With a timer on in timerMode 2, each broadcast counts timerRow down. At 0 or below, the three
 * fields are cleared and playback is left alone. Every other broadcast stops playback.
 */
final class CountdownReceiver extends BroadcastReceiver {
    final ParentActivity activity;

    CountdownReceiver(ParentActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (AppConfig.timerOn && AppConfig.timerMode == 2) {
            if (AppConfig.timerRow <= 0) {
                AppConfig.timerOn = false;
                AppConfig.timerMode = 0;
                AppConfig.timerRow = 0;
                return;
            }
            AppConfig.timerRow--;
        }
        ParentActivity.stopPlayback(activity);
    }
}
