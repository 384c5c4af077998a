/*
 * Holds two tracking position ids; they are set at construction but remain public and mutable.
 */
package com.qts.common.entity;

/**
 * 埋点位置：一级、二级位置 id
 */
public class TrackPositionIdEntity {
    public long positionFirst;
    public long positionSecond;

    public TrackPositionIdEntity(long positionFirst, long positionSecond) {
        this.positionFirst = positionFirst;
        this.positionSecond = positionSecond;
    }
}
