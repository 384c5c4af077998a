/*
 * Declares the Retrofit endpoints for the account-center login flow. It covers password, SMS,
 * voice-code, one-click, sesame-authorized and mid logins, plus forgotten and updated passwords,
 * sending and checking verification codes, changing the phone number, and binding or unbinding a
 * mid. Each method returns an Observable of the raw Retrofit Response, so a caller can read both
 * the HTTP status and the BaseResponse body. getCodeImage instead returns an unparsed ResponseBody
 * holding the image. Every POST is form-url-encoded, and every method sends the header
 * Multi-Domain-Name:api.
 */
package app.login.api;

import com.qts.disciplehttp.response.BaseResponse;
import com.qts.mobile.platform.api.entity.UserMode;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

import okhttp3.ResponseBody;

public interface LoginApi {

    /**
     * 账户中心登录
     */
    @FormUrlEncoded
    @POST("accountCenter/account/login")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> requestLogin(@Field("mobile") String loginPhone,
                                              @Field("password") String loginPwd);

    /**
     * 校验是否需要展示图形验证码
     *
     */
    @FormUrlEncoded
    @POST("accountCenter/account/V2/judge/code")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> judgeImageCode(@Field("mobile") String phone);

    /**
     * 获取图形验证码
     */
    @GET("accountCenter/account/V2/image/code")
    @Headers({"Multi-Domain-Name:api", "Encryption-Type:normal"})
    Observable<Response<ResponseBody>> getCodeImage(@Query("mobile") String loginPhone);

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("accountCenter/account/mobile/fast/login")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> oneClickLogin(@FieldMap Map<String, String> params);

    /**
     * 请求发送短信
     */
    @FormUrlEncoded
    @POST("accountCenter/account/forgetPassword/verifyCode")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestVerifyCode(@Field("mobile") String phoneNum);


    /**
     * 语音验证码
     */
    @FormUrlEncoded
    @POST("accountCenter/account/forgetPassword/verifyCode/voice")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestVoiceVerify(@Field("mobile") String phoneNum);

    /**
     * 请求短信登录
     */
    @FormUrlEncoded
    @POST("accountCenter/account/fast/login")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> requestFastLogin(@Field("mobile") String phoneNum,@Field("password") String password);

    /**
     * 发送登录短信
     */
    @FormUrlEncoded
    @POST("accountCenter/account/fast/login/verifyCode")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestFastLoginSms(@Field("mobile") String phoneNum);

    /**
     * 发送登录短信到语音
     */
    @FormUrlEncoded
    @POST("accountCenter/account/fast/login/verifyCode/voice")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestFastLoginSmsByVoice(@Field("mobile") String phoneNum);

    /**
     * 芝麻分授权登录
     */
    @FormUrlEncoded
    @POST("accountCenter/account/authorize/sesame/login")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> sesameLogin(@FieldMap Map<String, Object> params);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("accountCenter/account/forgetPassword")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> requestModifyPwd(@FieldMap Map<String, String> params);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("accountCenter/account/V2/forgetPassword/verifyCode/verify")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> verifyCode(@FieldMap Map<String, String> params);

    /**
     * 请求绑定手机号
     */
    @FormUrlEncoded
    @POST("accountCenter/account/mid/bind/account")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> requestMidBind(@FieldMap Map<String, String> params);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("accountCenter/account/updatePassword")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> requestUpdatePwd(@FieldMap Map<String, String> params);

    /**
     * 请求验证码
     */
    @FormUrlEncoded
    @POST("accountCenter/account/V2/forgetPassword/verifyCode")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestVerifyCode(@FieldMap Map<String, String> params);

    /**
     * mid登录
     */
    @FormUrlEncoded
    @POST("accountCenter/account/login/mid")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> requestLoginMid(@FieldMap Map<String, String> params);

    /**
     * 前往登录发送短信
     */
    @FormUrlEncoded
    @POST("accountCenter/account/login/mid/verifyCode")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestLoginMidSms(@Field("mobile") String phoneNum);


    /**
     * 发送登录短信到语音
     */
    @FormUrlEncoded
    @POST("accountCenter/account/login/mid/verifyCode/voice")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestLoginMidSmsByVoice(@Field("mobile") String phoneNum);

    /**
     * 原手机绑定手机 发送验证码
     */
    @FormUrlEncoded
    @POST("accountCenter/account/change/verifyCode/send")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestChangePhoneSms(@Field("mobile") String phoneNum);


    /**
     * 原手机绑定手机 提交数据
     */
    @FormUrlEncoded
    @POST("accountCenter/account/change/482")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<UserMode>>> requestChangePhone(@Field("mobile") String phoneNum, @Field("verifyCode") String smsCode);

    /**
     * 请求密码设置
     */
    @FormUrlEncoded
    @POST("accountCenter/account/setPasswordByMid")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestSetPwd(@FieldMap Map<String, String> params);

    /**
     * 绑定手机号和mid
     */
    @FormUrlEncoded
    @POST("accountCenter/account/bindMidAndMobile")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestBindMidAndMobile(@Field("mid") String mid, @Field("midSource") String midSource);

    /**
     * 解绑用户中心手机号和mid
     *
     */
    @FormUrlEncoded
    @POST("accountCenter/account/unbindMidAndMobile")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> requestUnbindMidAndMobile(@Field("source") String source);
}
