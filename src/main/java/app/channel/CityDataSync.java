package app.channel;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.api.CityApi;
import app.core.http.RetrofitClient;

import com.qts.common.db.AreaDao;
import com.qts.common.db.CityDao;
import com.qts.common.db.ProvinceDao;
import com.qts.common.entity.AllCityResp;
import com.qts.common.entity.AreaEntity;
import com.qts.common.entity.CityClass;
import com.qts.common.entity.ProvinceEntity;
import com.qts.common.util.SPUtil;
import com.qts.disciplehttp.response.BaseResponse;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

public class CityDataSync {

 /**
  * The request runs on the io scheduler. Each table is replaced only when its list is non-empty,
  * so a missing or empty list keeps the stored rows. The timestamp is saved after the tables, so
  * it marks data that is already stored. A failed request or a missing body keeps the stored data.
  */
 public static void syncCityData(Context context) {
  try {
   RetrofitClient.create(CityApi.class).postUseAbleCity(new HashMap<>())
     .subscribeOn(Schedulers.io())
     .map(Response::body)
     .subscribe(resp -> {
      AllCityResp allCityResp = resp.getData();
      if (allCityResp != null) {
       List<ProvinceEntity> provinces = allCityResp.getProvinces();

       if (provinces != null && provinces.size() > 0) {
        new ProvinceDao(context).updateProvince(provinces);
       }

       List<CityClass> cities = allCityResp.getTowns();
       if (cities != null && cities.size() > 0) {
        new CityDao(context).updateCities(cities);
       }

       List<AreaEntity> areas = allCityResp.getAreas();
       if (areas != null && areas.size() > 0) {
        new AreaDao(context).updateAreas(areas);
       }

       if (!TextUtils.isEmpty(allCityResp.getLastUpdateTime())) {
        SPUtil.setUpdateCityTime(context, allCityResp.getLastUpdateTime());
       }
      }

     }, e -> {
     });
  } catch (Exception e) {
  }
 }

 /**
  * A full sync runs when no update time is stored or the province or area table is empty; the
  * towns table is not checked. Otherwise the server's update time is fetched, and a sync runs only
  * when it differs from the stored one. A failed request skips the sync.
  */
 public static void updateCity(Context context) {
  try {
   String time = SPUtil.getUpdateCityTime(context);
   boolean isExistProvince = new ProvinceDao(context).existProvince();
   boolean isExistArea = new AreaDao(context).existArea();

   if (TextUtils.isEmpty(time) || !isExistArea || !isExistProvince) {
    syncCityData(context);
   } else {
    RetrofitClient.create(CityApi.class).requestCityUpdateTime(new HashMap<>())
      .subscribeOn(Schedulers.io()).subscribe(result -> {
     BaseResponse<String> baseResponse = result.body();
     // A missing or empty server time skips the sync.
     if (baseResponse == null || baseResponse.getData() == null || baseResponse.getData().isEmpty()) {
      return;
     }
     String cityTime = baseResponse.getData();
     if (TextUtils.isEmpty(time) || !time.equals(cityTime)) {
      syncCityData(context);
     }

    }, e -> {
    });
   }
  } catch (Exception e) {
  }
 }
}
