/*
 * One area row: its id, the townId it belongs to, and its name.
 */
package com.qts.common.entity;

/**
 * 区县
 */
public class AreaEntity {
    public int areaId;
    public int townId;
    public String name;
}
