/*
 * Turns failed API results into toasts and a boolean. Each entry point first checks for a missing
 * response, which shows a connection-failure message, and otherwise funnels into handleResultCode.
 * true means a missing response or one of the two special codes; false means success, or a generic
 * error whose message was already shown.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.qts.common.R;
import com.qts.disciplehttp.exception.BusinessException;
import com.qts.disciplehttp.response.BaseResponse;
import com.qts.mobile.platform.api.provider.IUserInfoUpdateProvider;

import retrofit2.Response;

/**
 * 处理http请求失败
 */
public class ResponseErrorHandler {

 /**
  * 4004 and 4007 show fixed messages and return true; 4004 also clears stored user data through
  * the provider ARouter finds, skipped when context is null or no provider is returned. Any other
  * code shows msg, or a generic server-error text when msg is empty, and returns false.
  */
 public static boolean handleResultCode(int code, String msg, Context context) {
  switch (code) {
   case 4004:
    //用户过期
    ToastUtils.showShortStr("用户过期,请重新登录");

    if (context != null) {
     try {
      IUserInfoUpdateProvider userInfoProvider = ARouter.getInstance().navigation(IUserInfoUpdateProvider.class);
      if (userInfoProvider != null) {
       userInfoProvider.clearAllUserByOver(context);
      }
     } catch (Exception e) {
      e.printStackTrace();
     }
    }

    return true;
   case 4007:
    //用户完善信息
    ToastUtils.showShortStr("请完善个人信息后再操作");
    return true;
  }

  if (!TextUtils.isEmpty(msg)) {
   ToastUtils.showShortStr(msg);
  } else {
   ToastUtils.showShortStr("服务器错误，请稍后重试");
  }

  return false;
 }

 public static boolean defaultDealErrorResult(BaseResponse result, Context context) {
  if (result == null) {
   if (context != null) {
    ToastUtils.showShortStr(context.getString(R.string.connect_server_fail_retry));
   }
   return true;
  }

  if (!result.getSuccess()) {
   return handleResultCode(result.getCode(), result.getMsg(), context);
  }

  return false;
 }


 public static boolean isResultSuccess(@Nullable BaseResponse result) {
  return result != null && result.getSuccess();
 }

 /**
  * Requires a 2xx HTTP status and the body's success flag; a null body counts as failure.
  */
 public static <T> boolean isResultSuccess(@Nullable Response<BaseResponse<T>> result) {
  return result != null
    && result.isSuccessful()
    && isResultSuccess(result.body());
 }


 public static <T> boolean defaultDealErrorResult(Response<BaseResponse<T>> response, Context context) {
  if (response == null) {
   if (context != null) {
    ToastUtils.showShortStr(context.getString(R.string.connect_server_fail_retry));
   }

   return true;
  }

  // Retrofit gives a null body for non-2xx responses, which the delegate reports as a connection
  // failure and returns true.
  return defaultDealErrorResult(response.body(), context);
 }


 /**
  * 默认处理业务异常
  */
 public static boolean defaultDealErrorResult(BusinessException e, Context context) {
  if (e == null) {
   if (context != null) {
    ToastUtils.showShortStr(context.getString(R.string.connect_server_fail_retry));
   }

   return true;
  }

  return handleResultCode(e.getCode(), e.getMsg(), context);
 }
}
