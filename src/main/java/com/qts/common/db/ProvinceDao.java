/*
 * Writes and checks the province table through CityDbHelper; each call to updateProvince replaces
 * the whole table.
 */
package com.qts.common.db;

import android.content.Context;

import com.qts.common.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao {
    private final CityDbHelper helper;

    public ProvinceDao(Context context) {
        helper = new CityDbHelper(context);
    }

    public void updateProvince(List<ProvinceEntity> provinces) {
        List<Object[]> rows = new ArrayList<>();
        for (ProvinceEntity p : provinces) {
            rows.add(new Object[]{p.provinceId, p.name});
        }
        // Duplicate provinceIds in the input leave only the last one, because of INSERT OR
        // REPLACE.
        helper.replaceAll("province", "INSERT OR REPLACE INTO province (provinceId, name) VALUES (?, ?)", rows);
    }

    /**
     * True when at least one province row exists.
     */
    public boolean existProvince() {
        return helper.exists("province");
    }
}
