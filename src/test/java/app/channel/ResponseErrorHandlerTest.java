package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.qts.common.R;
import com.qts.disciplehttp.exception.BusinessException;
import com.qts.disciplehttp.response.BaseResponse;
import com.qts.disciplehttp.subscribe.BaseObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ResponseErrorHandlerTest {

    private static BaseResponse<Object> result(String json) {
        return new Gson().fromJson(json, BaseResponse.class);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Codes, null / successful results and the Response and BusinessException overloads. */
    @Test
    public void resultCodesShowTheirToast() {
        Context context = RuntimeEnvironment.getApplication();
        String connectFail = context.getString(R.string.connect_server_fail_retry);

        assertTrue(ResponseErrorHandler.defaultDealErrorResult(result("{success:false,code:4007,msg:'x'}"), context));
        assertEquals("请完善个人信息后再操作", toast());

        assertFalse(ResponseErrorHandler.defaultDealErrorResult(result("{success:false,code:5001,msg:'余额不足'}"), context));
        assertEquals("余额不足", toast());
        assertFalse(ResponseErrorHandler.handleResultCode(5001, "", context));
        assertEquals("服务器错误，请稍后重试", toast());

        assertTrue(ResponseErrorHandler.defaultDealErrorResult((BaseResponse) null, context));
        assertEquals(connectFail, toast());

        ShadowToast.reset();
        assertFalse(ResponseErrorHandler.defaultDealErrorResult(result("{success:true,code:4004}"), context));
        assertFalse(ResponseErrorHandler.defaultDealErrorResult(Response.success(result("{success:true}")), context));
        assertNull(toast());

        assertTrue(ResponseErrorHandler.defaultDealErrorResult(Response.success(result("{success:false,code:4007}")), context));
        assertEquals("请完善个人信息后再操作", toast());
        ShadowToast.reset();
        assertTrue(ResponseErrorHandler.defaultDealErrorResult(Response.success((BaseResponse<Object>) null), context));
        assertEquals(connectFail, toast());

        assertFalse(ResponseErrorHandler.defaultDealErrorResult(new BusinessException(5002, "名额已满"), context));
        assertEquals("名额已满", toast());
    }

    /** BaseObserver: business errors go to the handler, others show the connection message; both complete. */
    @Test
    public void baseObserverErrorsToastAndComplete() {
        Context context = RuntimeEnvironment.getApplication();
        int[] completed = {0};
        BaseObserver<Object> observer = new BaseObserver<Object>(context) {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onComplete() {
                completed[0]++;
            }
        };

        observer.onError(new BusinessException(5003, "请稍后再试"));
        assertEquals("请稍后再试", toast());
        assertEquals(1, completed[0]);

        observer.onError(new IOException("down"));
        assertEquals(context.getString(R.string.connect_server_fail_retry), toast());
        assertEquals(2, completed[0]);
    }
}
