package com.qtshe.qtracker.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条埋点事件
 */
public class EventEntity {
    public long positionFir;
    public long positionSec;
    public long positionThi;
    public long businessId;
    public int businessType;
    public String algorithmStrategyId;
    public String remark;
    public String qtsRemark;
    public Map<String, Object> distinctFields = new LinkedHashMap<>();
    public ReferNodeEntity referNode;
    public int eventType;
    public boolean start;

    public void markStart(boolean start) {
        this.start = start;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
