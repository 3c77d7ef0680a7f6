/*
 * Shows a new prompt dialog, built on ParentActivity, for every broadcast it receives, whatever
 * the intent holds.
 */
package cn.belretra.singlebook.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PromptReceiver extends BroadcastReceiver {
    final ParentActivity activity;

    PromptReceiver(ParentActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("要想点播更多章节，请您下载并安装悦声客户端");
        builder.setTitle("提示");
        // The positive button hands off to DownloadClickListener; the negative button uses
        // DismissClickListener, which only closes the dialog.
        builder.setPositiveButton("下载", new DownloadClickListener(this));
        builder.setNegativeButton("取消", new DismissClickListener(this));
        builder.create().show();
    }
}
