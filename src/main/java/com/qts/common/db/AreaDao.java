/*
 * Writes and checks the area table in city.db through CityDbHelper.
 */
package com.qts.common.db;

import android.content.Context;

import com.qts.common.entity.AreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AreaDao {
    private final CityDbHelper helper;

    public AreaDao(Context context) {
        helper = new CityDbHelper(context);
    }

    /**
     * Replaces the whole table with the given list in one transaction; an empty list leaves the
     * table empty, and a null list throws.
     */
    public void updateAreas(List<AreaEntity> areas) {
        List<Object[]> rows = new ArrayList<>();
        for (AreaEntity a : areas) {
            // Column order matches the placeholders in the insert: areaId, townId, name.
            rows.add(new Object[]{a.areaId, a.townId, a.name});
        }
        helper.replaceAll("area", "INSERT OR REPLACE INTO area (areaId, townId, name) VALUES (?, ?, ?)", rows);
    }

    /**
     * True when the table has at least one row.
     */
    public boolean existArea() {
        return helper.exists("area");
    }
}
