/*
 * Retrofit declarations for the switch list and the AB recommendation calls. Each call posts the
 * given map as form fields and returns an Observable of the full Retrofit Response. The
 * Multi-Domain-Name header makes RetrofitClient's interceptor send the request to
 * EnvConfig.apiUrl.
 */
package app.common.api;

import com.qts.common.control.SwitchInfoBean;
import com.qts.common.entity.ABGroupBean;
import com.qts.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 开关和 AB 分组接口
 */
public interface CommonApi {

    @FormUrlEncoded
    @POST("common/switch/list")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<List<SwitchInfoBean>>>> getSwitchInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common/ab/recommend")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<List<ABGroupBean>>>> getRecommedAB(@FieldMap Map<String, String> params);
}
