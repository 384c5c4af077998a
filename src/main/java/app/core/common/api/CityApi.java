/*
 * Retrofit declarations for city data. Each call posts the given map as form fields to a path
 * under cityCenter/ and returns an Observable of the full Retrofit Response. All five carry the
 * Multi-Domain-Name header, so RetrofitClient sends them to EnvConfig.apiUrl when that is set.
 */
package app.core.common.api;

import com.qts.common.entity.AllCityResp;
import com.qts.common.entity.CityClass;
import com.qts.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 城市相关接口
 */
public interface CityApi {

    @FormUrlEncoded
    @POST("cityCenter/city/useable/list")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<AllCityResp>>> postUseAbleCity(@FieldMap Map<String, String> params);

    /**
     * The body is parsed as a single String value.
     */
    @FormUrlEncoded
    @POST("cityCenter/city/lastUpdateTime")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<String>>> requestCityUpdateTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cityCenter/contact/config")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<Integer>>> contactConfig(@FieldMap Map<String, String> params);

    /**
     * This lookup by name and the latitude and longitude lookup below return the same CityClass
     * body type.
     */
    @FormUrlEncoded
    @POST("cityCenter/city/byName")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cityCenter/city/byLatLon")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLatLon(@FieldMap Map<String, String> params);
}
