/*
 * Key-value pair; PrefenceDao.loginIn writes each one as a string preference.
 */
package com.qts.common.entity;

/**
 * 一条键值
 */
public class MapBean {
    public String key;
    public String value;

    public MapBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
