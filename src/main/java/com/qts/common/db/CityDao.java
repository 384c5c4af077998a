/*
 * Reads and writes the town table: it replaces the whole table from a list and looks up a single
 * town by its exact name.
 */
package com.qts.common.db;

import android.content.Context;
import android.database.Cursor;

import com.qts.common.entity.CityClass;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
    private final CityDbHelper helper;

    public CityDao(Context context) {
        helper = new CityDbHelper(context);
    }

    public void updateCities(List<CityClass> cities) {
        List<Object[]> rows = new ArrayList<>();
        for (CityClass c : cities) {
            rows.add(new Object[]{c.townId, c.provinceId, c.name});
        }
        // Because of INSERT OR REPLACE, when the list repeats a townId only the last row with that
        // id is kept.
        helper.replaceAll("town", "INSERT OR REPLACE INTO town (townId, provinceId, name) VALUES (?, ?, ?)", rows);
    }

    /** The town with this exact name, or null. */
    public CityClass getCityByCityName(String name) {
        // try-with-resources closes the cursor on every return path, including the null return.
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT townId, provinceId, name FROM town WHERE name = ?", new String[]{name})) {
            // If several towns share the name, only the first row the query returns is used.
            if (!c.moveToFirst()) {
                return null;
            }
            CityClass city = new CityClass();
            // Column indexes follow the SELECT order: townId, provinceId, name.
            city.townId = c.getInt(0);
            city.provinceId = c.getInt(1);
            city.name = c.getString(2);
            return city;
        }
    }
}
