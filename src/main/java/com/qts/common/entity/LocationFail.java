package com.qts.common.entity;

/**
 * 定位失败事件
 */
public class LocationFail {
}
