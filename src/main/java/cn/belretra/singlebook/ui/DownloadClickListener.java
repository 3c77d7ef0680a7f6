/*
 * Ignores the dialog and the button index: any click starts an ACTION_VIEW intent for
 * AppConfig.clientDownloadUrl from the activity held by the owning PromptReceiver.
 */
package cn.belretra.singlebook.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.belretra.singlebook.util.AppConfig;

/**
 * Download button of the install prompt; opens the client's download page.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
    final PromptReceiver owner;

    DownloadClickListener(PromptReceiver promptreceiver) {
        owner = promptreceiver;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // No component is set, so the system chooses what opens the address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.clientDownloadUrl));
        owner.activity.startActivity(intent);
    }
}
