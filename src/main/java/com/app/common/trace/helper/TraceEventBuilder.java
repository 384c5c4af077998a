/*
 * Turns a TraceData into a tracker EventEntity by copying the position, business, strategy and
 * remark fields one to one.
 */
package com.app.common.trace.helper;

import com.qts.common.dataengine.bean.TraceData;
import com.qtshe.qtracker.entity.EventEntity;
import com.qtshe.qtracker.entity.ReferNodeEntity;

/**
 * 由 TraceData 生成埋点事件
 */
public class TraceEventBuilder {

    public static EventEntity getEventEntity(TraceData data) {
        EventEntity event = new EventEntity();
        event.positionFir = data.positionFir;
        event.positionSec = data.positionSec;
        event.positionThi = data.positionThi;
        event.businessId = data.businessId;
        event.businessType = data.businessType;
        event.algorithmStrategyId = data.algorithmStrategyId;
        event.remark = data.remark;
        event.qtsRemark = data.getQtsRemark();
        // Adds into the event's own map rather than replacing it.
        event.distinctFields.putAll(data.getDistinctFields());
        // 来源未知时为空节点
        event.referNode = new ReferNodeEntity();
        return event;
    }
}
