/*
 * Builds and holds the app's OkHttp clients: a common one with every interceptor, an interceptor
 * client without the token-expiry and header interceptors, and a WebSocket client with its own
 * timeouts and ping. Each client is built once, on first use, per manager, and instance supplies
 * one shared manager. Interceptors run in the order added: privacy, token expiry, headers, request
 * logging, then the debug-only mock and debug interceptors. Every builder is finished by
 * ApmInitializer.createClient, which returns the client used.
 */
package app.network

import app.telemetry.ApmInitializer
import com.callelor.moment.common.network.interceptor.PrivacyInterceptor
import util.bytes.DebugConfig
import header.CommonHeaderInterceptor
import java.util.concurrent.TimeUnit
import logging.DebugInterceptor
import logging.RequestInterceptor
import okhttp3.OkHttpClient
import token.MockInterceptors
import token.TokenExpiredInterceptor

class HttpClientManager {

    //<editor-fold desc="Client">
    private val okHttpClient: OkHttpClient by lazy(initializer = {
        initCommonOkHttpClient()
    })

    /**
     * With both flags false, requests skip the token-expiry and header interceptors but keep
     * privacy and logging.
     */
    private val interceptorOkHttpClient: OkHttpClient by lazy {
        buildClient(addTokenExpiryInterceptor = false, addHeaderInterceptor = false)
    }

    /**
     * Kept apart from buildClient for its shorter timeouts (10 s connect and write, 30 s read) and
     * its 30 s ping; OkHttp fails the socket when a ping gets no pong within that interval.
     */
    private val webSocketOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            // WebSocket 心跳 ping 间隔
            .pingInterval(30000L, TimeUnit.MILLISECONDS)

            // PrivacyInterceptor
            .addInterceptor(PrivacyInterceptor())

            // TokenExpiredInterceptor
            .addInterceptor(TokenExpiredInterceptor(false))

            // HeaderInterceptor
            .addInterceptor(CommonHeaderInterceptor())

            // logInterceptor
            .addInterceptor(RequestInterceptor())

            .apply {
                // The debug and mock flags are read once, when the client is built, so changing
                // them later does not affect a client already made.
                if (DebugConfig.isDebug) {
                    // 在 interceptor 中添加 mock 有效值
                    if (MockInterceptors.enableMockWebSocketTokenExpiredCache.get()) {
                        addInterceptor(MockInterceptors())
                    }
                    addInterceptor(DebugInterceptor())
                }
            }
            .let { builder ->
                ApmInitializer.createClient(builder)
            }
    }
    //</editor-fold>

    //<editor-fold desc="Function">
    // [initCommonOkHttpClient]
    fun initCommonOkHttpClient(
        /**
         * 是否添加 TokenExpiredInterceptor
         *
         * > true添加
         * > false不添加
         */
        addTokenExpiryInterceptor: Boolean = true,
        /**
         * 添加header
         */
        addHeaderInterceptor: Boolean = true
    ): OkHttpClient {
        // Builds a new client on every call; getCommonClient returns the cached one instead.
        return buildClient(addTokenExpiryInterceptor, addHeaderInterceptor)
    }

    // [buildClient]
    private fun buildClient(
        addTokenExpiryInterceptor: Boolean, addHeaderInterceptor: Boolean
    ): OkHttpClient {
        // A call may run up to 120 s in all, retries and redirects included, even though read and
        // write each allow 60 s.
        return OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(6L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .callTimeout(120L, TimeUnit.SECONDS)
            .addInterceptor(PrivacyInterceptor())
            // 过期时间
            .apply {
                // TokenExpiredInterceptor
                if (addTokenExpiryInterceptor) {
                    addInterceptor(TokenExpiredInterceptor())
                }
                // HeaderInterceptor
                if (addHeaderInterceptor) {
                    addInterceptor(CommonHeaderInterceptor())
                }
            }
            // [logInterceptor]
            .addInterceptor(RequestInterceptor())
            .apply {
                if (DebugConfig.isDebug) {
                    // 在 interceptor 中添加 mock 有效值
                    if (MockInterceptors.enableMockTokenExpiredCache.get()) {
                        // Uses enableMockTokenExpiredCache, not the WebSocket flag checked above.
                        addInterceptor(MockInterceptors())
                    }
                    addInterceptor(DebugInterceptor())
                }
            }
            .let { builder ->
                ApmInitializer.createClient(builder)
            }
    }
    //</editor-fold>

    //<editor-fold desc="Getter">
    // [okHttpClient]
    fun getCommonClient(): OkHttpClient = okHttpClient

    // [interceptorOkHttpClient]
    fun getInterceptorClient(): OkHttpClient = interceptorOkHttpClient

    // [获取webSocketOkHttpClient]
    fun getWebSocketClient(): OkHttpClient = webSocketOkHttpClient

    /** The common client as a lazy, under the name ApiClient's Retrofit builder reads it by. */
    @JvmField
    val commonClient: Lazy<OkHttpClient> = lazy { getCommonClient() }

    /** The interceptor client as a lazy, under the name ApiClient's Retrofit builder reads it by. */
    @JvmField
    val interceptorClient: Lazy<OkHttpClient> = lazy { getInterceptorClient() }
    //</editor-fold>

    companion object {
        //<editor-fold desc="Instance">
        // [单例]
        @JvmStatic
        val instance: HttpClientManager by lazy { HttpClientManager() }
        //</editor-fold>

        // Builders behind StateInitializer: 0 -> common client, other -> interceptor client.
        @JvmStatic
        fun createCommonClient(manager: HttpClientManager): OkHttpClient = manager.initCommonOkHttpClient()

        /**
         * Same setup as interceptorOkHttpClient, but a new instance on each call rather than the
         * cached one.
         */
        @JvmStatic
        fun createInterceptorClient(manager: HttpClientManager): OkHttpClient =
            manager.buildClient(addTokenExpiryInterceptor = false, addHeaderInterceptor = false)
    }
}
