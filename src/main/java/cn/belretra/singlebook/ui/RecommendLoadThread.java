/*
 * Background loader for RecommendScreen's app list. It prefers a cached copy in the channel's data
 * cache directory and posts it to screen.handler as code 1; without that file it requests the list
 * over HTTP with the common parameters.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Message;

import cn.belretra.singlebook.net.HttpClient;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.Md5Util;
import cn.belretra.singlebook.util.ParamsUtil;

import java.io.File;
import java.util.Map;

final class RecommendLoadThread extends Thread {
    final RecommendScreen screen;

    RecommendLoadThread(RecommendScreen recommendscreen) {
        screen = recommendscreen;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // The existence test joins the cache directory with the MD5 of the file name, while the
        // read passes the plain name to FileUtil.readCacheFile.
        File local = new File(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.channel)) + Md5Util.md5("recommedapp.txt"));
        if (local.exists()) {
            String data = FileUtil.readCacheFile(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.channel)), "recommedapp.txt");
            Message message = screen.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            message.setData(bundle);
            message.what = 1;
            screen.handler.sendMessage(message);
        } else {
            Map params = ParamsUtil.buildCommonParams();
            // The handler and code 1 are passed along; RecommendHandler parses messages with code
            // 1.
            HttpClient.get(screen.handler, 1, "http://api.yuesheng.example/book/getRecommendAPP/?provide=yuesheng", params);
        }
        super.run();
    }
}
