/*
 * Builds Retrofit services on one shared OkHttpClient. create reads EnvConfig.defaultServerUrl
 * when a service is built, while the interceptor reads EnvConfig.apiUrl on every request. A later
 * apiUrl change therefore reaches existing services, but a defaultServerUrl change reaches only
 * services created afterwards.
 */
package app.core.http;

import app.channel.EnvConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：默认发往 EnvConfig.defaultServerUrl，带 "Multi-Domain-Name: api" 头的请求发往 EnvConfig.apiUrl
 */
public class RetrofitClient {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                if ("api".equals(request.header("Multi-Domain-Name")) && EnvConfig.apiUrl != null) {
                    // HttpUrl.get throws for a malformed apiUrl, which fails the request.
                    HttpUrl api = HttpUrl.get(EnvConfig.apiUrl);
                    // Only the scheme, host and port come from apiUrl; the path and query stay as
                    // built, so common/switch/list keeps its path on the api host. The header is
                    // removed so it is not sent to the server.
                    request = request.newBuilder()
                            .url(request.url().newBuilder().scheme(api.scheme()).host(api.host()).port(api.port()).build())
                            .removeHeader("Multi-Domain-Name")
                            .build();
                }
                return chain.proceed(request);
            })
            .build();

    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(EnvConfig.defaultServerUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
