/*
 * Resolves the host names and full HTTP and WebSocket base URLs the app talks to, by server
 * environment and by app flavor. The environment comes from a saved preference, and when none is
 * saved it falls back to getCurrentServerType, which picks by build type and the Jenkins server
 * config. serverUrl and getWebSocketServerUrl rebuild a map of ServerBean entries keyed by
 * ServerEnv on every call, so a changed preference or mock address takes effect at the next call.
 * Each non-mock host comes from getServerUrl, and the flavor chosen through
 * AppFlavorConfig.runByFlavor decides the host and the star or moon path.
 */
package app.config2

import com.callelor.moment.common.bean.ServerBean
import com.callelor.moment.common.utils.helper.ConfigHelper
import prefs.PendingDatesCache
import prefs.PreferenceStore
import util.bytes.DebugConfig
import kotlin.jvm.JvmStatic

object ServerConfig {

    /**
     * 服务器类型
     */
    private const val SERVER_TYPE = "SERVER_TYPE"

    /**
     * Key of the cache holding the mock proxy address, which getMockServerHost and
     * getMockServerPort split into host and port.
     */
    private const val MOCK_SERVER_ADDRESS = "MOCK_SERVER_ADDRESS"
    /**
     * When non-null, getWebSocketServerUrl returns this value unchanged and builds no environment
     * map at all.
     */
    private var WEBSOCKET_FORCE_SERVER_URL: String? = null
    private const val WEBSOCKET_SERVER_TYPE = "WEBSOCKET_SERVER_TYPE"

    // 保存的格式为 host:port
    private val mockServerAddressCache = PendingDatesCache(MOCK_SERVER_ADDRESS, "")

    /**
     * 服务器类型设置
     */
    val serverType = PreferenceStore(SERVER_TYPE, ServerEnv::class.java)

    /** [serverType] under the name the story share's mini program config reads it by. */
    val serverTypeSetting: PreferenceStore<ServerEnv> get() = serverType

    /**
     * Kept apart from serverType so the WebSocket can point at a different environment than HTTP;
     * both fall back to getCurrentServerType when nothing is saved.
     */
    private val webSocketServerType = PreferenceStore(WEBSOCKET_SERVER_TYPE, ServerEnv::class.java)

    /**
     * Passed as appId to every HTTP ServerBean; the lite flavor gets the moon path, the main
     * flavor the star path.
     */
    val HTTP_BASE_PATH: String
        get() = AppFlavorConfig.runByFlavor({ "/api/v1/star/" }, { "/api/v1/moon/" })

    val currentWebSocketPath: String
        get() = AppFlavorConfig.runByFlavor({ "/api/v1/star-ws/websocket" }, { "/api/v1/moon-ws/websocket" })

    /**
     * split always yields at least one element, so an empty cache gives "" rather than null, and
     * callers treat "" as no mock configured; "host:8080" gives "host".
     */
    fun getMockServerHost(): String {
        val address = mockServerAddressCache.get()
        return address.split(":").firstOrNull() ?: ""
    }

    /**
     * A missing or non-numeric port falls back to 3000: "host" and "host:abc" both give 3000,
     * "host:8080" gives 8080.
     */
    fun getMockServerPort(): Int {
        val address = mockServerAddressCache.get()
        return address.split(":").getOrNull(1)?.toIntOrNull() ?: 3000
    }

    /**
     * For MOCK only the bare host is returned; the port is added by the callers that build a
     * ServerBean with getMockServerPort.
     */
    fun getServerUrl(type: ServerEnv): String {
        // 主包和精简包给不同的地址
        return if (type == ServerEnv.MOCK) {
            getMockServerHost()
        } else {
            // Both RetrofitInitializer objects are built, and runByFlavor invokes only one: the
            // one made with 0 for the main flavor, the one made with 1 after setLiteFlavor.
            AppFlavorConfig.runByFlavor(RetrofitInitializer(type, 0) as () -> String, RetrofitInitializer(type, 1) as () -> String)
        }
    }

    /**
     * The when is exhaustive over ServerEnv, so a new environment value must get a branch here and
     * in getMoonHost.
     */
    @JvmStatic
    fun getStarHost(type: ServerEnv): String {
        return when (type) {
            ServerEnv.ONLINE -> "star.service.example"
            ServerEnv.PPE_1 -> "ppe-star-1.service.example"
            ServerEnv.TEST -> "test-star.service.example"
            ServerEnv.TEST_1 -> "test-star-1.service.example"
            ServerEnv.TEST_2 -> "test-star-2.service.example"
            ServerEnv.TEST_3 -> "test-star-3.service.example"
            ServerEnv.TEST_4 -> "test-star-4.service.example"
            ServerEnv.TEST_5 -> "test-star-5.service.example"
            ServerEnv.MOCK -> getMockServerHost()
        }
    }

    @JvmStatic
    fun getMoonHost(type: ServerEnv): String {
        return when (type) {
            ServerEnv.ONLINE -> "moon.service.example"
            ServerEnv.PPE_1 -> "ppe-moon-1.service.example"
            ServerEnv.TEST -> "test-moon.service.example"
            ServerEnv.TEST_1 -> "test-moon-1.service.example"
            ServerEnv.TEST_2 -> "test-moon-2.service.example"
            ServerEnv.TEST_3 -> "test-moon-3.service.example"
            ServerEnv.TEST_4 -> "test-moon-4.service.example"
            ServerEnv.TEST_5 -> "test-moon-5.service.example"
            ServerEnv.MOCK -> getMockServerHost()
        }
    }

    fun getWebpageHost(): String {
        val serverCurrent = serverType.getOrDefault(getCurrentServerType())
        val root =
            when (serverCurrent) {
                ServerEnv.ONLINE -> "webpage.service.example"
                ServerEnv.PPE_1 -> "ppe-webpage.service.example"
                else -> "test-webpage.service.example"
            }
        return "https://$root"
    }

    /**
     * WebSocketUrl地址-根据TYPE寻找不同的环境地址
     */
    fun getWebSocketServerUrl(): String {
        if (null != WEBSOCKET_FORCE_SERVER_URL) return WEBSOCKET_FORCE_SERVER_URL as String

        // The test environments enable protocol reduce while ONLINE and PPE_1 do not; all of them
        // use wss() with the flavor's WebSocket path.
        val map = mutableMapOf<ServerEnv, ServerBean>().apply {
            // 线上环境
            put(
                ServerEnv.ONLINE,
                ServerBean(getServerUrl(ServerEnv.ONLINE), appId = currentWebSocketPath, remark = "websocket线上环境").wss()
            )

            put(
                ServerEnv.PPE_1,
                ServerBean(getServerUrl(ServerEnv.PPE_1), appId = currentWebSocketPath, remark = "websocket预发布环境-1").wss()
            )

            put(
                ServerEnv.TEST, ServerBean(
                    getServerUrl(ServerEnv.TEST),
                    appId = currentWebSocketPath,
                    remark = "websocket测试环境-稳定版"
                ).wss().enableProtocolReduce(true)
            )

            put(
                ServerEnv.TEST_1,
                ServerBean(getServerUrl(ServerEnv.TEST_1), appId = currentWebSocketPath, remark = "websocket开发环境-1").wss()
                    .enableProtocolReduce(true)
            )

            put(
                ServerEnv.TEST_2,
                ServerBean(getServerUrl(ServerEnv.TEST_2), appId = currentWebSocketPath, remark = "websocket开发环境-2").wss()
                    .enableProtocolReduce(true)
            )

            put(
                ServerEnv.TEST_3,
                ServerBean(getServerUrl(ServerEnv.TEST_3), appId = currentWebSocketPath, remark = "websocket开发环境-3").wss()
                    .enableProtocolReduce(true)
            )

            put(
                ServerEnv.TEST_4,
                ServerBean(getServerUrl(ServerEnv.TEST_4), appId = currentWebSocketPath, remark = "websocket开发环境-4").wss()
                    .enableProtocolReduce(true)
            )

            put(
                ServerEnv.TEST_5,
                ServerBean(getServerUrl(ServerEnv.TEST_5), appId = currentWebSocketPath, remark = "websocket开发环境-5").wss()
                    .enableProtocolReduce(true)
            )

            // The MOCK entry is added only when a mock host is saved, and it uses plain ws() with
            // the saved or default port.
            val mockServerAddress = getMockServerHost()
            if (mockServerAddress.isNotEmpty()) {
                put(
                    ServerEnv.MOCK,
                    ServerBean(
                        mockServerAddress,
                        getMockServerPort(),
                        appId = currentWebSocketPath,
                        remark = "websocket-Mock 代理"
                    ).ws()
                )
            }
        }

        // If the chosen environment has no entry, as with MOCK and no saved address, the URL falls
        // back to the ONLINE wss address.
        return map[webSocketServerType.getOrDefault(getCurrentServerType())]?.url
            ?: ServerBean(getServerUrl(ServerEnv.ONLINE), appId = currentWebSocketPath, remark = "websocket线上环境").wss().url
    }

    @JvmStatic
    fun serverUrl(): String {
        // Same layout as the WebSocket map, but with https() and HTTP_BASE_PATH, and http() for
        // the mock proxy.
        val serverUrls = mutableMapOf<ServerEnv, ServerBean>().apply {
            // 线上环境
            put(
                ServerEnv.ONLINE,
                ServerBean(getServerUrl(ServerEnv.ONLINE), appId = HTTP_BASE_PATH, remark = "线上环境").https()
            )
            put(
                ServerEnv.PPE_1,
                ServerBean(getServerUrl(ServerEnv.PPE_1), appId = HTTP_BASE_PATH, remark = "预发布环境-1").https()
            )
            put(
                ServerEnv.TEST,
                ServerBean(
                    getServerUrl(ServerEnv.TEST),
                    appId = HTTP_BASE_PATH,
                    remark = "测试环境-稳定版"
                ).https().enableProtocolReduce(true)
            )
            put(
                ServerEnv.TEST_1,
                ServerBean(getServerUrl(ServerEnv.TEST_1), appId = HTTP_BASE_PATH, remark = "开发环境-1").https()
                    .enableProtocolReduce(true)
            )
            put(
                ServerEnv.TEST_2,
                ServerBean(getServerUrl(ServerEnv.TEST_2), appId = HTTP_BASE_PATH, remark = "开发环境-2").https()
                    .enableProtocolReduce(true)
            )
            put(
                ServerEnv.TEST_3,
                ServerBean(getServerUrl(ServerEnv.TEST_3), appId = HTTP_BASE_PATH, remark = "开发环境-3").https()
                    .enableProtocolReduce(true)
            )
            put(
                ServerEnv.TEST_4,
                ServerBean(getServerUrl(ServerEnv.TEST_4), appId = HTTP_BASE_PATH, remark = "开发环境-4").https()
                    .enableProtocolReduce(true)
            )
            put(
                ServerEnv.TEST_5,
                ServerBean(getServerUrl(ServerEnv.TEST_5), appId = HTTP_BASE_PATH, remark = "开发环境-5").https()
                    .enableProtocolReduce(true)
            )

            val mockServerAddress = getMockServerHost()
            if (mockServerAddress.isNotEmpty()) {
                put(
                    ServerEnv.MOCK,
                    ServerBean(mockServerAddress, getMockServerPort(), appId = HTTP_BASE_PATH, remark = "Mock 代理").http()
                )
            }
        }

        // Looked up by serverType, not webSocketServerType; a missing MOCK entry falls back to the
        // ONLINE https URL.
        return serverUrls[serverType.getOrDefault(getCurrentServerType())]?.url
            ?: ServerBean(getServerUrl(ServerEnv.ONLINE), appId = HTTP_BASE_PATH, remark = "线上环境").https()
                .url
    }

    /** [getCurrentServerType] under the name the story share's mini program config reads it by. */
    @get:JvmName("currentServerTypeValue")
    val currentServerType: ServerEnv get() = getCurrentServerType()

    /**
     * Release builds always get ONLINE. Debug builds upper-case the Jenkins value, so "test_3"
     * maps to TEST_3, while an unknown value or any exception while reading it gives TEST.
     */
    fun getCurrentServerType(): ServerEnv {
        return if (DebugConfig.isDebug) {
            try {
                val env = ConfigHelper.getJenkinsServerConfig().uppercase()
                when (env) {
                    "TEST" -> ServerEnv.TEST
                    "TEST_1" -> ServerEnv.TEST_1
                    "TEST_2" -> ServerEnv.TEST_2
                    "TEST_3" -> ServerEnv.TEST_3
                    "TEST_4" -> ServerEnv.TEST_4
                    "TEST_5" -> ServerEnv.TEST_5
                    "PPE_1" -> ServerEnv.PPE_1
                    "MOCK" -> ServerEnv.MOCK
                    "ONLINE" -> ServerEnv.ONLINE
                    else -> ServerEnv.TEST
                }
            } catch (e: Exception) {
                ServerEnv.TEST
            }
        } else {
            ServerEnv.ONLINE
        }
    }
}
