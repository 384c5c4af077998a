package app.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qts.common.db.CityDao;
import com.qts.common.db.CityDbHelper;
import com.qts.common.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BackendTestBase;

@RunWith(RobolectricTestRunner.class)
public class CityDataSyncTest extends BackendTestBase {
    private void updateCity(Context context) throws InterruptedException {
        CityDataSync.updateCity(context);
        waitForRx();
    }

    private static String province(SQLiteDatabase db) {
        return DatabaseUtils.stringForQuery(db, "SELECT group_concat(name) FROM province", null);
    }

    /** Empty store: full sync; same server time: nothing replaced; new server time: sync again; offline: data kept. */
    @Test
    public void updateCitySyncsOnlyWhenNeeded() throws Exception {
        Context context = app;
        SQLiteDatabase db = new CityDbHelper(context).getReadableDatabase();
        SPUtil.setUpdateCityTime(context, "");

        updateCity(context);
        assertEquals("2026-12-01 08:00:00", SPUtil.getUpdateCityTime(context));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "province"));
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "town"));
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "area"));
        assertEquals(87, new CityDao(context).getCityByCityName("杭州").getTownId());

        JsonArray provinces = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("provinceId", 44);
        p.addProperty("name", "广东");
        provinces.add(p);
        stub.city.data.add("provinces", provinces);
        String before = province(db);
        updateCity(context);
        assertEquals(before, province(db));

        stub.city.data.addProperty("lastUpdateTime", "2026-12-15 08:00:00");
        updateCity(context);
        assertEquals("2026-12-15 08:00:00", SPUtil.getUpdateCityTime(context));
        assertEquals("广东", province(db));

        stub.stop();
        updateCity(context);
        SPUtil.setUpdateCityTime(context, "");
        updateCity(context);
        assertEquals("广东", province(db));
    }
}
