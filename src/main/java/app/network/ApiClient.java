/*
 * Builds the network clients lazily. One Gson carries a custom adapter for FetchHistoryData, and
 * two Retrofit instances share that Gson and the server URL but take different HTTP clients from
 * HttpClientCompanion: a common one and an interceptor one. The Retrofit fields are filled through
 * ApiClientInitializer, which calls back into the public build methods, and these delegate to the
 * private builders. A shared ApiClient is itself created lazily and reached through getInstance.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.callelor.moment.common.bean.zendario.FetchHistoryData;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.adapter.FetchHistoryAdapter;
import app.compose.widget.InitLambda;
import app.config2.ServerConfig;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public final Lazy gson = LazyKt.lazy(new InitLambda(13));
    /**
     * Mode 0 builds the common-client Retrofit and mode 1 the interceptor one; both read gson on
     * their first build, so Gson always exists before either Retrofit.
     */
    public final Lazy retrofit = LazyKt.lazy(new ApiClientInitializer(this, 0));
    public final Lazy lazyInterceptorRetrofit = LazyKt.lazy(new ApiClientInitializer(this, 1));
    static final Lazy<ApiClient> instance = LazyKt.lazy(new InitLambda(14));
    public static final ServiceCompanion Companion = ServiceCompanion.INSTANCE;
    public static final int $stable = 8;

    /**
     * These public static bridges let the initializer objects reach the private make* builders.
     */
    public static Retrofit buildInterceptorRetrofit(ApiClient apiClient) {
        return makeInterceptorRetrofit(apiClient);
    }

    public static Retrofit buildRetrofit(ApiClient apiClient) {
        return makeRetrofit(apiClient);
    }

    public static ApiClient createInstance() {
        return makeInstance();
    }

    public static Gson createGson() {
        return makeGson();
    }

    public static final ApiClient getInstance() {
        return ServiceCompanion.getInstance();
    }

    public final Retrofit getInterceptorRetrofit() {
        return (Retrofit) lazyInterceptorRetrofit.getValue();
    }

    private static final Gson makeGson() {
        return new GsonBuilder().registerTypeAdapter(FetchHistoryData.class, new FetchHistoryAdapter()).create();
    }

    private static final ApiClient makeInstance() {
        return new ApiClient();
    }

    private static final Retrofit makeInterceptorRetrofit(ApiClient apiClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The server URL is read only when this Lazy is first evaluated, so a later change of
        // server leaves an already built Retrofit on the old base URL.
        return builder.client(HttpClientCompanion.getInstance().interceptorClient.getValue()).baseUrl(ServerConfig.serverUrl())
                .addConverterFactory(GsonConverterFactory.create((Gson) apiClient.gson.getValue())).build();
    }

    private static final Retrofit makeRetrofit(ApiClient apiClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        return builder.client(HttpClientCompanion.getInstance().commonClient.getValue()).baseUrl(ServerConfig.serverUrl())
                .addConverterFactory(GsonConverterFactory.create((Gson) apiClient.gson.getValue())).build();
    }
}
