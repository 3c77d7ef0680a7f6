/*
 * Dialog button handler that dismisses the clicked dialog; PromptReceiver uses it for the negative
 * button of its prompt.
 */
package cn.belretra.singlebook.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final PromptReceiver owner;

    DismissClickListener(PromptReceiver promptreceiver) {
        owner = promptreceiver;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
