/*
 * Click handler whose only action is to call goBack on the navigator of the AboutScreen it was
 * built with.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final AboutScreen owner;

    AboutClickListener(AboutScreen aboutScreen) {
        this.owner = aboutScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.owner.navigator.goBack();
    }
}
