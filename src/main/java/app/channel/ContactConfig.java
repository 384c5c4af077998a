/*
 * Keeps the server's contact status in a static field and answers whether contact is blocked.
 * requestContactConfig stores the returned integer in onNext and calls the listener in onComplete,
 * so the listener sees the new value.
 */
package app.channel;

import android.content.Context;

import app.core.common.api.CityApi;
import app.core.http.RetrofitClient;

import com.qts.common.http.DefaultTransformer;
import com.qts.disciplehttp.response.BaseResponse;
import com.qts.disciplehttp.subscribe.BaseObserver;

import java.util.HashMap;

public class ContactConfig {

    /**
     * Starts at 0; only the value 1 makes isNotContactable true.
     */
    public static int contactStatus;

    public static int setContactStatus(int status) {
        contactStatus = status;
        return status;
    }

    public static boolean isNotContactable() {
        return contactStatus == 1;
    }

    public interface OnDataBackListener {
        void onDataBack();
    }

    public static void requestContactConfig(Context context, OnDataBackListener listener) {
        RetrofitClient.create(CityApi.class).contactConfig(new HashMap<>()).compose(new DefaultTransformer<>(context)).subscribe(new BaseObserver<BaseResponse<Integer>>(context) {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onDataBack();
                }
            }

            @Override
            public void onNext(BaseResponse<Integer> result) {
                // A failed or empty response leaves the previous status, yet the listener still
                // fires when the stream completes.
                if (result == null || !result.getSuccess() || result.getData() == null)
                    return;
                setContactStatus(result.getData());
            }
        });
    }
}
