/*
 * Unchecked exception carrying the server's error code and message; the message is also passed to
 * super, so getMessage and getMsg return the same text.
 */
package com.qts.disciplehttp.exception;

/**
 * 业务异常：服务端返回的错误码和信息
 */
public class BusinessException extends RuntimeException {
    private final int code;
    private final String msg;

    public BusinessException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
