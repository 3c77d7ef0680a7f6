/*
 * Receives recommended-app data for RecommendScreen: for code 1, the "data" string is parsed into
 * screen.apps, which RecommendAdapter reads.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RecommendHandler extends Handler {
    final RecommendScreen screen;

    RecommendHandler(RecommendScreen recommendscreen) {
        screen = recommendscreen;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String dataStr = data.getString("data");
        switch (msg.what) {
            case 1:
                screen.apps = screen.parseApps(dataStr);
                // Only a non-empty result is shown; null or an empty list is still stored in apps,
                // and a toast is raised. Other codes are ignored.
                if (screen.apps != null && screen.apps.size() > 0) {
                    RecommendScreen.showApps(screen);
                } else {
                    Toast.makeText(screen, "数据获取失败", 1000).show();
                }
                break;
            default:
                break;
        }
    }
}
