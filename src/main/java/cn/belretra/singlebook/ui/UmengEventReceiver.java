/*
 * Forwards two broadcast actions to MobclickAgent as events on the activity's application context:
 * ACTION_MUSIC_PLAY as "MUSICPLAY" with value "1", and ACTION_MUSIC_DOWN as "MUSICDOWN" with value
 * "2". Other actions are ignored, and any exception, such as one from a null action, is caught and
 * only printed.
 */
package cn.belretra.singlebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import cn.belretra.singlebook.broadcast.ActionConstants;

final class UmengEventReceiver extends BroadcastReceiver {
    final ParentActivity activity;

    UmengEventReceiver(ParentActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals(ActionConstants.ACTION_MUSIC_PLAY)) {
                MobclickAgent.onEvent(activity.getApplicationContext(), "MUSICPLAY", "1");
            } else if (action.equals(ActionConstants.ACTION_MUSIC_DOWN)) {
                MobclickAgent.onEvent(activity.getApplicationContext(), "MUSICDOWN", "2");
            }
        } catch (Exception e) {
            System.out.println("umeng.count.error");
        }
    }
}
