/*
 * Generic server envelope; success and code are boxed and may be null, and their getters map null
 * to false and 0.
 */
package com.qts.disciplehttp.response;

/**
 * 服务端统一返回：success、code、msg、data
 */
public class BaseResponse<T> {
    private Boolean success;
    private Integer code;
    private String msg;
    private T data;

    public boolean getSuccess() {
        return success != null && success;
    }

    public int getCode() {
        // A missing code reads as 0, which cannot be told apart from a real code of 0.
        return code == null ? 0 : code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
