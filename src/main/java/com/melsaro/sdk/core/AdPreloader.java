/*
 * Downloads every image URL of one ad into local cache files on a background thread, then reports
 * on the main thread how many succeeded. start counts the successes, sets the ad's resourceReady
 * flag whether or not any succeeded, and posts the count. download writes each file through a
 * temporary sibling, so a finished file is complete.
 */
package com.melsaro.sdk.core;

import android.content.Context;

import com.bayes.sdk.basic.itf.BYAbsCallBack;
import com.bayes.sdk.basic.itf.BYBaseCallBack;
import com.bayes.sdk.basic.util.BYThreadUtil;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.util.ResourceUrlUtil;
import com.melsaro.sdk.util.SdkLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把广告图片预先下载到缓存目录（ResourceUrlUtil.localFile），完成后在主线程回调成功的个数
 */
public class AdPreloader {
    private final BaseAdController controller;
    private final AdModel ad;
    private final BYAbsCallBack<Integer> callBack;

    public AdPreloader(BaseAdController controller, AdModel ad, BYAbsCallBack<Integer> callBack) {
        this.controller = controller;
        this.ad = ad;
        this.callBack = callBack;
    }

    public void start() {
        final Context ctx = controller.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int done = 0;
                if (ad.imageUrls != null) {
                    for (String url : ad.imageUrls) {
                        // Null URLs are skipped. For example, URLs a, null and c, where a succeeds
                        // and c answers 404, give a count of 1.
                        if (url != null && download(ResourceUrlUtil.localFile(ctx, url), url)) {
                            done++;
                        }
                    }
                }
                // Set after every URL has been tried, failures included, so a poller in
                // AdRenderHelper.waitForResource stops waiting.
                ad.resourceReady = true;
                final int count = done;
                BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                    @Override
                    public void call() {
                        if (callBack != null) {
                            callBack.invoke(count);
                        }
                    }
                });
            }
        }, "mery-preload").start();
    }

    // 先写临时文件再改名，本地文件存在即为完整
    private static boolean download(File file, String url) {
        // An existing file is taken as already cached, and no request is made.
        if (file.exists()) {
            return true;
        }
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // A non-200 status fails before any temporary file is created.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // Returns the rename's result, so a failed rename reports failure.
            return tmp.renameTo(file);
        } catch (Exception e) {
            SdkLog.warn("[AdPreloader] 预加载失败：" + url + " , " + e);
            tmp.delete();
            return false;
        }
    }
}
