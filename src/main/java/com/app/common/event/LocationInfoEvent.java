/*
 * Event carrying one location result to subscribers.
 */
package com.app.common.event;

import com.qts.common.entity.LocationResultInfo;

/**
 * 定位成功事件，带本次定位结果
 */
public class LocationInfoEvent {
    public final LocationResultInfo info;

    public LocationInfoEvent(LocationResultInfo info) {
        this.info = info;
    }
}
