/*
 * Holds part-time job detail fields, including virtual job ids and client-side scene and property
 * ids.
 */
package com.qts.common.entity;

/**
 * 兼职详情
 */
public class WorkDetailEntity {
    public long partJobId;
    /** 虚拟兼职 id，大于 0 时有效 */
    public long virtualPartJobId;
    /**
     * A further virtual job id with its own getter, separate from virtualPartJobId.
     */
    public long client_p_virtualJobId;
    /** 1、2 为虚拟兼职 */
    public int specialJobType;
    public String algorithmStrategyId;
    public int client_p_scene;
    public int client_p_jobPropId;

    public long getPartJobId() {
        return partJobId;
    }

    public long getVirtualPartJobId() {
        return virtualPartJobId;
    }

    public long getClient_p_virtualJobId() {
        return client_p_virtualJobId;
    }
}
