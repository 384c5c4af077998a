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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.BackendTestBase;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class CityDataSyncTest extends BackendTestBase {
    /** io tasks scheduled and not yet finished */
    private final AtomicInteger busy = new AtomicInteger();

    @Before
    public void countIoTasks() {
        RxJavaPlugins.setScheduleHandler(r -> {
            busy.incrementAndGet();
            return () -> {
                try {
                    r.run();
                } finally {
                    busy.decrementAndGet();
                }
            };
        });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void updateCity(Context context) throws InterruptedException {
        CityDataSync.updateCity(context);
        waitFor(() -> busy.get() == 0);
    }

    private static String province(SQLiteDatabase db) {
        return DatabaseUtils.stringForQuery(db, "SELECT group_concat(name) FROM province", null);
    }

    /** Empty store: full sync; same server time: nothing replaced; new server time: sync again. */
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
    }
}
