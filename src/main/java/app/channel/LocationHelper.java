/*
 * Gets one fresh device location, saves it to preferences and turns it into a town id that becomes
 * the app's current city. startLocation checks permission and the privacy flag, then asks the
 * location manager for one fix, which LocationCallback receives on the main thread. On success the
 * callback saves the city, coordinates and address and posts location events. It then looks up the
 * town id by city name, with the local city database as fallback, or by latitude and longitude
 * when the city name is empty. Every id found reaches applyTownId, which saves it, adds it to the
 * common request params and posts a refresh.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import app.core.common.api.CityApi;
import app.core.http.RetrofitClient;

import com.qts.common.amodularization.entity.GeneralModule;
import com.qts.common.db.CityDao;
import com.qts.common.entity.CityClass;
import com.qts.common.entity.LocationFail;
import com.qts.common.entity.LocationResultInfo;
import com.qts.common.entity.ModuleParams;
import com.qts.common.http.DefaultTransformer;
import com.qts.common.util.DBUtil;
import com.qts.common.util.SPUtil;
import com.qts.disciplehttp.response.BaseResponse;
import com.qts.disciplehttp.subscribe.BaseObserver;
import com.qts.msgBus.LocationValueOnChangedEvent;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.SDKBean;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import com.app.common.util.log.AppLogger;
import com.app.common.event.LocationInfoEvent;
import com.app.message.event.RefreshEvent;
import app.bus.MessageBus;
import com.base.location.LocationStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocationHelper {


    /**
     * Built once by initLocationRequest and reused by every startLocation call.
     */
    public TencentLocationRequest locationRequest;
    public final TencentLocationManager locationManager;
    public final LocationCallback locationListener;

    public int failCount = 0;
    /**
     * Created by the first city request and then reused by both lookup methods.
     */
    public CityApi cityApi;

    public final Context appContext;
    public static LocationHelper sInstance;


    /**
     * When given an Activity, stores its application context instead, so the long-lived helper and
     * the location manager hold no reference to a screen.
     */
    public LocationHelper(Context ctx) {

        if (ctx instanceof Activity) {
            appContext = ctx.getApplicationContext();
        } else {
            appContext = ctx;
        }

        locationManager = TencentLocationManager.getInstance(appContext);
        locationListener = new LocationCallback();
        initLocationRequest();
    }

    /**
     * Creates one shared helper from the application context on the first call; later calls ignore
     * their argument.
     */
    public static LocationHelper getInstance(Context ctx) {
        if (null == sInstance) {
            sInstance = new LocationHelper(ctx.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Mode 10 and level 3 are passed to the request unchanged, and the IMEI from PhoneUtils
     * becomes the manager's device id. Any exception is swallowed, so the constructor still
     * completes.
     */
    private void initLocationRequest() {
        try {
            locationRequest = TencentLocationRequest.create();
            locationRequest.setLocMode(10);
            locationRequest.setRequestLevel(3);
            String imei = PhoneUtils.getIMEI(appContext);
            TencentLocationManager.getInstance(appContext).setDeviceID(appContext, imei);

        } catch (Exception e) {

        }
    }


    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons.
     * Returns null when the package or the algorithm is not found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // The 0xFF mask turns the signed byte into 0 to 255. A byte of 10 gives "a", which
                // becomes "A" in upper case and is then padded to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon after the last pair, so a 20-byte SHA-1 digest gives 59 characters.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns without a request when location permission is missing or the user has not accepted
     * the privacy terms. In that case no callback arrives and failCount does not change.
     */
    public void startLocation() {
        //先检查一下权限
        if (!PhoneUtils.isOpenLocationPermission(appContext)) {
            return;
        }

        if (!SPUtil.getPrivacy(appContext)) {
            return;
        }
        try {

            // The location manager is told of the privacy agreement only after SPUtil confirms it.
            // The request asks for a single fix, not continuous updates, delivered to
            // locationListener on the main looper.
            TencentLocationManager.setUserAgreePrivacy(true);
            locationManager.requestSingleFreshLocation(locationRequest, locationListener, Looper.getMainLooper());
        } catch (Exception e) {

        }
    }


    public class LocationCallback implements TencentLocationListener {

        public LocationCallback() {
        }

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            //记录本次定位回调的时间
            CacheStore.INSTANCE.putLong(appContext, "qtsprf", "locatingTime", System.currentTimeMillis());
            // Counts the callbacks since the last successful fix, across startLocation calls.
            failCount++;
            // A null location leaves only the timestamp and the raised failCount behind; no event
            // is posted.
            if (location != null) {
                if (error == 0) {
                    //为0时成功
                    failCount = 0; //count归零
                    // A null city name skips both lookups, while an empty one switches to the
                    // latitude and longitude request.
                    String cityName = location.getCity();
                        if (cityName != null) {
                        if (cityName.isEmpty()) {
                            requestCityByLatLon(location.getLatitude(), location.getLongitude());
                        } else {
                            // Removes every 市 character, so 北京市 becomes 北京. This is the form sent
                            // to the city API and saved in preferences.
                            cityName = cityName.replace("市", "");
                            SPUtil.setLocationCity(appContext, cityName);
                            // A manual city id of 0 means the user has not picked a city, so only
                            // then does the located name replace the selected city.
                            if (DBUtil.getManualSelectCityId(appContext) == 0) {
                                DBUtil.setCityName(appContext, cityName);
                            }
                            requestCityByName(cityName);
                        }
                    }
                    //缓存经纬度相关信息
                    if (appContext != null) {
                        // Coordinates are turned into strings by adding an empty string, and the
                        // same strings are passed in LocationValueOnChangedEvent.
                        SPUtil.setLongitude(appContext, location.getLongitude() + "");
                        SPUtil.setLatitude(appContext, location.getLatitude() + "");
                        LocationValueOnChangedEvent event = new LocationValueOnChangedEvent();
                        event.setLat(location.getLatitude() + "");
                        event.setLon(location.getLongitude() + "");
                        MessageBus.getInstance().post(event);


                        // When the fix has no address text, one is built by joining province,
                        // city, district and street.
                        if (location.getAddress() != null && !TextUtils.isEmpty(location.getAddress())) {
                            SPUtil.setLocationAddress(appContext, location.getAddress());
                        } else {
                            SPUtil.setLocationAddress(appContext, location.getProvince()
                                    + location.getCity()
                                    + location.getDistrict()
                                    + location.getStreet());
                        }
                    }
                    // Carries the raw values from the fix; its city still has the 市 character that
                    // was removed before saving.
                    LocationResultInfo locationResultInfo = new LocationResultInfo();
                    locationResultInfo.latitude = location.getLatitude();
                    locationResultInfo.longitude = location.getLongitude();
                    locationResultInfo.country = location.getNation();
                    locationResultInfo.countryCode = location.getNationCode();
                    locationResultInfo.province = location.getProvince();
                    locationResultInfo.city = location.getCity();
                    locationResultInfo.cityAdcode = location.getCityCode();
                    locationResultInfo.districtd = location.getDistrict();
                    locationResultInfo.speed = location.getSpeed();
                    locationResultInfo.accuracy = location.getAccuracy();
                    locationResultInfo.altitude = location.getAltitude();
                    locationResultInfo.street = location.getStreet();
                    locationResultInfo.streetNumber = location.getStreetNo();
                    locationResultInfo.town = location.getTown();
                    locationResultInfo.name = location.getName();
                    locationResultInfo.address = location.getAddress();
                    MessageBus.getInstance().post(new LocationInfoEvent(locationResultInfo));
                    // A failure in LocationStore is printed and ignored, so it does not escape the
                    // callback.
                    try{
                        LocationStore.getInstance().setLonAndLat(location.getLongitude()+"",location.getLatitude()+"");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    //定位失败的情况，可以看错误码
                    MessageBus.getInstance().post(new LocationFail());
                    // The error code and reason go to the log and, as an SDKBean tagged Location,
                    // to the SDK probe.
                    AppLogger.e("AmapError", "location Error, ErrCode:"
                            + error + ", errInfo:" + reason);
                    SDKBean sdkBean = new SDKBean(error+"",reason,"Location");
                    QPM.getSDKProbe().probe(sdkBean);

                    // After five failures in a row, listeners get a refresh with false.
                    // applyTownId sends true.
                    if (failCount >= 5) {
                        MessageBus.getInstance().post(new RefreshEvent(false));
                    }
                }

            }
        }



        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    }


    /**
     * Looks up a town id by city name. A failure reported by the server goes to the default error
     * handler with no fallback. Null data, a request error, or an exception while building the
     * call all fall back to the local city database.
     */
    private void requestCityByName(final String cityName) {

        if (TextUtils.isEmpty(cityName)) return;
        try {
            // Created on first use and shared with requestCityByLatLon.
            if (cityApi == null) {
                cityApi = RetrofitClient.create(CityApi.class);
            }

            Map<String, String> params = new HashMap<>();
            params.put("cityName", cityName);
            cityApi.requestCityIdByLocation(params)
                    .compose(new DefaultTransformer<BaseResponse<CityClass>>(appContext))
                    .subscribe(new BaseObserver<BaseResponse<CityClass>>(appContext) {
                        @Override
                        public void onNext(BaseResponse<CityClass> response) {
                            if (!ResponseErrorHandler.isResultSuccess(response)) {
                                ResponseErrorHandler.defaultDealErrorResult(response, getContext());
                                return;
                            }
                            CityClass entity = response.getData();
                            if (entity != null) {
                                int townId = entity.getTownId();
                                applyTownId(townId);
                            } else {
                                lookupCityInDb(cityName);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            lookupCityInDb(cityName);
                        }
                    });

        } catch (Exception e) {
            lookupCityInDb(cityName);
        }
    }

    /**
     * Looks the name up in the local city table. When no row matches, nothing is applied and no
     * refresh event is posted.
     */
    private void lookupCityInDb(String name) {
        CityDao cityDao = new CityDao(appContext);
        CityClass cityClass = cityDao.getCityByCityName(name);
        if (cityClass == null) return;
        applyTownId(cityClass.townId);
    }

    /**
     * Used when the fix has no city name: the server returns the city for the coordinates, and its
     * name and town id are stored as in the name path. Errors have no database fallback, since
     * there is no name to look up.
     */
    private void requestCityByLatLon(Double latitude, Double longitude) {
        if (latitude == null || longitude == null) {
            return;
        }
        try {
            if (cityApi == null) {
                cityApi = RetrofitClient.create(CityApi.class);
            }

            Map<String, String> params = new HashMap<>();
            params.put("lat", latitude.toString());
            params.put("lng", longitude.toString());
            cityApi.requestCityIdByLatLon(params)
                    .compose(new DefaultTransformer<BaseResponse<CityClass>>(appContext))
                    .subscribe(new BaseObserver<BaseResponse<CityClass>>(appContext) {
                        @Override
                        public void onNext(BaseResponse<CityClass> response) {
                            if (!ResponseErrorHandler.isResultSuccess(response)) {
                                ResponseErrorHandler.defaultDealErrorResult(response, getContext());
                                return;
                            }
                            CityClass entity = response.getData();
                            if (entity != null) {
                                // The server's name is stored as returned, without the 市 removal
                                // applied to names from the fix.
                                SPUtil.setLocationCity(appContext, entity.name);
                                if (DBUtil.getManualSelectCityId(appContext) == 0) {
                                    DBUtil.setCityName(appContext, entity.name);
                                }
                                int townId = entity.getTownId();
                                applyTownId(townId);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });

        } catch (Exception e) {

        }
    }

    /**
     * Last step of every successful lookup. The located city id is always saved, but the selected
     * city id changes only when the user has made no manual choice (id 0).
     */
    private void applyTownId(int townId) {
        SPUtil.setLocationCityId(appContext, townId);
        if (DBUtil.getManualSelectCityId(appContext) == 0) {
            DBUtil.setCityId(appContext, townId);
        }

        // The id is added to both common param holders as a string, so 33 becomes "33". This
        // happens before the refresh is posted, so a handler that reads these params during the
        // refresh already sees the new id.
        GeneralModule.addCommonParams("actualTownId", townId + "");
        ModuleParams.addCommonParams("actualTownId", townId + "");

        MessageBus.getInstance().post(new RefreshEvent(true));
    }
}
