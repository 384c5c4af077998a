package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.app.common.event.LocationInfoEvent;
import com.app.message.event.RefreshEvent;
import com.qts.common.db.CityDao;
import com.qts.common.entity.CityClass;
import com.qts.common.entity.LocationFail;
import com.qts.msgBus.LocationValueOnChangedEvent;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.SDKBean;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.BackendTestBase;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest extends BackendTestBase {
    private LocationHelper helper;

    private SharedPreferences sp(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private void allow(boolean permission, boolean privacy) {
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        sp("qts_sp").edit().putBoolean("privacy", privacy).commit();
    }

    /** The device's fix and the geocoder's address for it. */
    private void fix(double lat, double lng, String province, String city, String district, String line) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        if (line != null) {
            address.setAddressLine(0, line);
        }
        shadowOf(TencentLocationManager.getInstance(app).getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    /** Starts a location and waits for a refresh or a failure (or, when none is due, a while). */
    private void locate(boolean expectAnswer) throws Exception {
        events.clear();
        if (helper == null) {
            helper = new LocationHelper(app);
        }
        helper.startLocation();
        for (int i = 0; i < (expectAnswer ? 400 : 10); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            if (find(RefreshEvent.class) != null || find(LocationFail.class) != null) {
                return;
            }
        }
    }

    private <T> T find(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        return null;
    }

    /** A fix in a known city: caches, both location events, the server's town id, a refresh. */
    @Test
    public void fixInKnownCityStoresCityAndTownId() throws Exception {
        allow(true, true);
        fix(31.23, 121.47, "上海市", "上海市", "浦东新区", "上海市浦东新区世纪大道1号");
        locate(true);
        SharedPreferences sp = sp("qts_sp");
        assertEquals("上海", sp.getString("location_city", null));
        assertEquals("121.47", sp.getString("longitude", null));
        assertEquals("31.23", sp.getString("latitude", null));
        assertEquals("上海市浦东新区世纪大道1号", sp.getString("location_address", null));
        assertEquals("31.23", find(LocationValueOnChangedEvent.class).lat);
        assertEquals("浦东新区", find(LocationInfoEvent.class).info.districtd);
        assertEquals(2, sp.getInt("location_city_id", 0));
        assertEquals(2, sp("qts_db").getInt("city_id", 0));
        assertEquals("上海", sp("qts_db").getString("city_name", null));
        assertTrue(find(RefreshEvent.class).success);
        assertTrue(sp("qtsprf").getLong("locatingTime", 0) > 0);
    }

    /** Unknown town on the server: local table; empty city: coordinates lookup; a manual pick stays. */
    @Test
    public void cityIdFallbacksAndManualPick() throws Exception {
        allow(true, true);
        CityClass suzhou = new CityClass();
        suzhou.townId = 99;
        suzhou.name = "苏州";
        new CityDao(app).updateCities(Collections.singletonList(suzhou));
        sp("qts_db").edit().putInt("manual_select_city_id", 5).commit();
        fix(31.30, 120.58, "江苏省", "苏州市", "姑苏区", null);
        locate(true);
        assertEquals(99, sp("qts_sp").getInt("location_city_id", 0));
        assertEquals("江苏省苏州市姑苏区", sp("qts_sp").getString("location_address", null));
        assertFalse(sp("qts_db").contains("city_id"));
        assertFalse(sp("qts_db").contains("city_name"));

        sp("qts_db").edit().clear().commit();
        fix(30.28, 120.16, "浙江省", null, "西湖区", null);
        locate(true);
        assertEquals("杭州", sp("qts_sp").getString("location_city", null));
        assertEquals(87, sp("qts_sp").getInt("location_city_id", 0));
        assertEquals(87, sp("qts_db").getInt("city_id", 0));
        assertTrue(find(RefreshEvent.class).success);
    }

    /** No permission or no privacy consent: nothing requested; no fix: a failure and a probe, the fifth in a row a refresh with false. */
    @Test
    public void noRequestWithoutConsentAndFailureWithoutFix() throws Exception {
        allow(false, true);
        locate(false);
        allow(true, false);
        locate(false);
        assertTrue(events.isEmpty());
        assertFalse(sp("qtsprf").contains("locatingTime"));

        allow(true, true);
        int probes = QPM.getSDKProbe().getProbes().size();
        locate(true);
        assertTrue(find(LocationFail.class) != null);
        List<SDKBean> kept = QPM.getSDKProbe().getProbes();
        assertEquals(probes + 1, kept.size());
        assertEquals("Location", kept.get(probes).name);
        assertTrue(find(RefreshEvent.class) == null);
        for (int i = 0; i < 4; i++) {
            locate(true);
        }
        assertFalse(find(RefreshEvent.class).success);
    }

    @Test
    public void sha1IsColonSeparatedHexPairs() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        assertTrue(LocationHelper.sHA1(app).matches("([0-9A-F]{2}:){19}[0-9A-F]{2}"));
    }
}
