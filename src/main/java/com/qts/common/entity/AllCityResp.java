/*
 * Response payload with lists of provinces, towns and areas and the server's last update time; the
 * list types match the inputs of ProvinceDao, CityDao and AreaDao.
 */
package com.qts.common.entity;

import java.util.List;

/**
 * 全部可用城市数据
 */
public class AllCityResp {
    private List<ProvinceEntity> provinces;
    private List<CityClass> towns;
    private List<AreaEntity> areas;
    private String lastUpdateTime;

    public List<ProvinceEntity> getProvinces() {
        return provinces;
    }

    public List<CityClass> getTowns() {
        return towns;
    }

    public List<AreaEntity> getAreas() {
        return areas;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
