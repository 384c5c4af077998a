/*
 * Request outcome: the response text on success, or an error code with a reason.
 */
package com.bayes.sdk.basic.net;

/**
 * 网络请求结果回调，在主线程回调
 */
public interface BYReqCallBack {
    void onSuccess(String resEntity);

    void onFailed(int errorCode, String errorReason);
}
