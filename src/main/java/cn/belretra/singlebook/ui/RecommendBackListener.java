/*
 * Click handler that calls goBack on the navigator of its RecommendScreen and changes nothing
 * else.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

final class RecommendBackListener implements View.OnClickListener {
    final RecommendScreen screen;

    RecommendBackListener(RecommendScreen recommendscreen) {
        screen = recommendscreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        screen.navigator.goBack();
    }
}
