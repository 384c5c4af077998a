/*
 * Owns city.db at schema version 1 and gives the three DAOs a common way to replace a whole table
 * and to test whether a table has rows. Each DAO builds its own helper from the application
 * context.
 */
package com.qts.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市数据库：province、town、area 三张表
 */
public class CityDbHelper extends SQLiteOpenHelper {
    public CityDbHelper(Context context) {
        // The application context keeps the helper from holding on to an Activity that is passed
        // in.
        super(context.getApplicationContext(), "city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first created, so changes to these
        // statements do not reach existing installs at version 1.
        db.execSQL("CREATE TABLE province (provinceId INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE town (townId INTEGER PRIMARY KEY, provinceId INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE area (areaId INTEGER PRIMARY KEY, townId INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces all rows of the table with the given rows, in one transaction. */
    void replaceAll(String table, String insertSql, Iterable<Object[]> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction, so a failing insert rolls back and the
        // old rows remain.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (Object[] row : rows) {
                db.execSQL(insertSql, row);
            }
            // Marked successful only after every row is inserted; endTransaction in finally then
            // either commits or rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    boolean exists(String table) {
        // Counts rows with queryNumEntries and returns true for any table with at least one row.
        return android.database.DatabaseUtils.queryNumEntries(getReadableDatabase(), table) > 0;
    }
}
