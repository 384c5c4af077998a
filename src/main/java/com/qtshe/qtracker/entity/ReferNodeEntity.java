package com.qtshe.qtracker.entity;

/**
 * 来源节点：事件从哪个位置进入
 */
public class ReferNodeEntity {
    public String positionId;
}
