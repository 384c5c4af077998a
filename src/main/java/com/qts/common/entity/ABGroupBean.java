/*
 * Read-only holder of an experiment layout and its group ids; the fields have only getters.
 */
package com.qts.common.entity;

/**
 * AB 实验：实验位 layout 和命中的分组
 */
public class ABGroupBean {
    private int layout;
    private String groupIds;

    public int getLayout() {
        return layout;
    }

    public String getGroupIds() {
        return groupIds;
    }
}
