/*
 * Bundles server switches and AB experiment groups in one object with plain getters and setters.
 */
package com.qts.common.entity;

import com.qts.common.control.SwitchInfoBean;

import java.util.List;

/**
 * Either list stays null until it is set, so readers must check for null before iterating.
 */
public class SwitchInfoAndAbGroupEntity {
    private List<SwitchInfoBean> switchInfoList;
    private List<ABGroupBean> abGroupList;

    public List<SwitchInfoBean> getSwitchInfoList() {
        return switchInfoList;
    }

    public void setSwitchInfoList(List<SwitchInfoBean> switchInfoList) {
        this.switchInfoList = switchInfoList;
    }

    public List<ABGroupBean> getAbGroupList() {
        return abGroupList;
    }

    public void setAbGroupList(List<ABGroupBean> abGroupList) {
        this.abGroupList = abGroupList;
    }
}
