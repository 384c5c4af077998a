/*
 * Tracking record identified by three position ids set at construction, plus public business
 * fields and an ordered map of extra fields.
 */
package com.qts.common.dataengine.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点数据：三级位置 id、业务字段、备注和附加字段
 */
public class TraceData {
    public long positionFir;
    public long positionSec;
    public long positionThi;
    public long businessId;
    public int businessType;
    public String algorithmStrategyId;
    public String remark;
    private String qtsRemark;
    /**
     * A LinkedHashMap keeps insertion order; putting an existing key replaces its value but keeps
     * its original position.
     */
    private final Map<String, Object> distinctFields = new LinkedHashMap<>();

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    public void appendDistinctFields(String key, Object value) {
        distinctFields.put(key, value);
    }

    public Map<String, Object> getDistinctFields() {
        // Returns the live map, so changes a caller makes to it change this record.
        return distinctFields;
    }

    public String getQtsRemark() {
        return qtsRemark;
    }

    public void setQtsRemark(String qtsRemark) {
        // qtsRemark is separate from the public remark field; setting one does not touch the
        // other.
        this.qtsRemark = qtsRemark;
    }
}
