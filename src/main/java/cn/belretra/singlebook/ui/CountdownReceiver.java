package cn.belretra.singlebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belretra.singlebook.util.AppConfig;

/**
 * In debugMode with tempCount 2, each broadcast counts tempState down. At 0 or below, the three
 * fields are cleared and playback is left alone. Every other broadcast stops playback.
 */
final class CountdownReceiver extends BroadcastReceiver {
    final ParentActivity activity;

    CountdownReceiver(ParentActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (AppConfig.debugMode && AppConfig.tempCount == 2) {
            if (AppConfig.tempState <= 0) {
                AppConfig.debugMode = false;
                AppConfig.tempCount = 0;
                AppConfig.tempState = 0;
                return;
            }
            AppConfig.tempState--;
        }
        ParentActivity.stopPlayback(activity);
    }
}
