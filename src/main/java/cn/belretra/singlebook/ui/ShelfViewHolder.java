/*
 * Plain holder for the views of one shelf row; the constructor sets only screen, and each view
 * field stays null until other code assigns it.
 */
package cn.belretra.singlebook.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belretra.singlebook.view.CircleProgress;

final class ShelfViewHolder {
    TextView authorView;
    LinearLayout itemLayout;
    ImageView coverView;
    TextView titleView;
    TextView timeView;
    TextView statusView;
    CircleProgress progressView;
    ImageView iconView;
    CheckBox checkBox;
    final MainScreen screen;

    ShelfViewHolder(MainScreen mainScreen) {
        screen = mainScreen;
    }
}
