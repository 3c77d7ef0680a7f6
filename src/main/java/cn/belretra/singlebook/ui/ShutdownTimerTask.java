/*
 * Timer tick for ParentActivity's shutdown countdown: each run broadcasts the remaining time in
 * milliseconds as extra "time" on AppConfig.closeReceiverAction, so receivers get each value,
 * including 0, before the check below.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;

import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;

import java.util.TimerTask;

final class ShutdownTimerTask extends TimerTask {
    final ParentActivity activity;
    boolean firstRun;
    int remainingMillis;

    ShutdownTimerTask(ParentActivity activity, int remaining) {
        this.activity = activity;
        remainingMillis = remaining;
        firstRun = true;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // The first run sends the starting value unchanged, and each later run first subtracts one
        // minute. Example: starting at 120000, it broadcasts 120000, then 60000, then 0.
        if (firstRun) {
            firstRun = false;
        } else {
            remainingMillis -= 1000 * 60;
        }
        Intent intent = new Intent(AppConfig.closeReceiverAction);
        intent.putExtra("time", remainingMillis);
        activity.sendBroadcast(intent);
        // Stops only on exactly 0. It then clears the three timer fields, sends "push" to
        // MuiscService and cancels the timer.
        if (remainingMillis == 0) {
            AppConfig.timerOn = false;
            AppConfig.timerMode = 0;
            AppConfig.timerRow = 0;
            Intent pauseIntent = new Intent(activity, MuiscService.class);
            pauseIntent.setAction("push");
            activity.startService(pauseIntent);
            activity.shutdownTimer.cancel();
        }
    }
}
