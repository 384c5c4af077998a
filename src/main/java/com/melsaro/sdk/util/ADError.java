/*
 * Immutable pair of an error code and a message, with a readable toString for logs.
 */
package com.melsaro.sdk.util;

/**
 * 广告错误：错误码与描述
 */
public class ADError {
    public final int code;
    public final String msg;

    public ADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ADError{code=" + code + ", msg='" + msg + "'}";
    }
}
