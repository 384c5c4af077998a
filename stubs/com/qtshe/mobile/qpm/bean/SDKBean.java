package com.qtshe.mobile.qpm.bean;

/**
 * Stand-in for the monitoring SDK's probe record (the SDK and its server are not here): an
 * SDK's result code, message and name.
 */
public class SDKBean {
    public final String code;
    public final String msg;
    public final String name;

    public SDKBean(String code, String msg, String name) {
        this.code = code;
        this.msg = msg;
        this.name = name;
    }
}
