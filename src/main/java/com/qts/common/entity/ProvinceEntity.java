/*
 * One province row with the id and name that ProvinceDao writes.
 */
package com.qts.common.entity;

/**
 * 省份
 */
public class ProvinceEntity {
    public int provinceId;
    public String name;
}
