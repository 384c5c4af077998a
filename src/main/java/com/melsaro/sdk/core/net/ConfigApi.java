/*
 * Sends GET requests to the ad service on a shared cached thread pool and hands each result back
 * on the main thread. get builds the query, reads the JSON envelope and turns it into exactly one
 * onSuccess or onFailed call. requestConfig is a one-parameter shortcut to get. The outcome
 * depends on both the HTTP status and the envelope's success flag.
 */
package com.melsaro.sdk.core.net;

import com.bayes.sdk.basic.itf.BYBaseCallBack;
import com.bayes.sdk.basic.net.BYReqCallBack;
import com.bayes.sdk.basic.util.BYThreadUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告服务接口：广告请求与广告位配置。baseUrl 为广告服务地址（以 / 结尾），接入时设置。
 * 应答为 {success, code, msg, data}，成功时把 data 的 JSON 交给 onSuccess；回调在主线程。
 */
public class ConfigApi {
    public static String baseUrl = "";
    /**
     * A cached pool creates threads as needed, so concurrent requests do not queue behind each
     * other.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static void requestConfig(String posId, BYReqCallBack callBack) {
        get("ad/config", Collections.singletonMap("posId", posId), callBack);
    }

    public static void get(final String path, final Map<String, String> params, final BYReqCallBack callBack) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                String data = null;
                try {
                    // Each non-null value is appended as key=encoded value followed by &, which
                    // leaves a trailing &. For example, posId p1, appId null and adType BANNER
                    // give ad/request?posId=p1&adType=BANNER& after baseUrl.
                    StringBuilder url = new StringBuilder(baseUrl).append(path).append('?');
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getValue() != null) {
                            url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                        }
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    code = conn.getResponseCode();
                    // A non-200 answer fails with the HTTP status as its code and "http <status>"
                    // as its message.
                    msg = "http " + code;
                    if (code == 200) {
                        JSONObject json = new JSONObject(read(conn.getInputStream()));
                        code = json.optInt("code");
                        msg = json.optString("msg");
                        // When success is false, the envelope's code and msg go to onFailed. When
                        // success is true, a missing data object becomes "{}", so onSuccess still
                        // runs.
                        if (json.optBoolean("success")) {
                            JSONObject obj = json.optJSONObject("data");
                            data = obj == null ? "{}" : obj.toString();
                        }
                    }
                    conn.disconnect();
                } catch (Throwable e) {
                    // Any failure, including unreadable JSON, reports code -1 with the exception
                    // text.
                    code = -1;
                    msg = String.valueOf(e);
                }
                final int resCode = code;
                final String resMsg = msg;
                final String resData = data;
                BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                    @Override
                    public void call() {
                        if (resData != null) {
                            callBack.onSuccess(resData);
                        } else {
                            callBack.onFailed(resCode, resMsg);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        // The stream is closed on return or on error. The body is decoded as UTF-8.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
