/*
 * One row of the town table, as CityDao writes and reads it.
 */
package com.qts.common.entity;

/**
 * 城市（town）
 */
public class CityClass {
    public int townId;
    public int provinceId;
    public String name;

    public int getTownId() {
        return townId;
    }
}
