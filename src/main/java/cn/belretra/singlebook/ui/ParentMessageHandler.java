/*
 * Handles results posted to ParentActivity: for message code 1 the "data" string is parsed into
 * the activity's banner field; messages with any other code are ignored.
 */
package cn.belretra.singlebook.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.belretra.singlebook.util.AppConfig;

final class ParentMessageHandler extends Handler {
    final ParentActivity activity;

    ParentMessageHandler(ParentActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        String data = message.getData().getString("data");
        switch (message.what) {
            case 1:
                activity.banner = ParentActivity.parseBanner(data);
                // A non-null banner puts its link in AppConfig.bannerUrl and its picture in
                // bannerImage, and makes bannerView clickable; a null result shows a toast
                // instead.
                if (activity.banner != null) {
                    AppConfig.bannerUrl = activity.banner.getUrl();
                    activity.imageLoader.display(activity.banner.getPicUrl(), activity.bannerImage);
                    activity.bannerView.setOnClickListener(new BannerClickListener(this));
                    break;
                }
                Toast.makeText(activity, "网络异常", 1000).show();
                break;
            default:
                break;
        }
    }
}
