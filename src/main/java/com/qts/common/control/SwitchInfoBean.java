/*
 * Plain holder of one switch; SwitchInfoAndAbGroupEntity carries these as a list.
 */
package com.qts.common.control;

/**
 * 服务端开关：键和值
 */
public class SwitchInfoBean {
    public String key;
    public String value;
}
