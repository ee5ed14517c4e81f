package app.config2

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PendingDatesCache
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class ServerConfigTest {
    /** The test builds the application, and it starts Koin in onCreate. */
    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    @Test
    fun mockSettingSendsHttpAndWebSocketToTheStoredAddressElseToTheOnlineServer() {
        ServerConfig.serverType.set(ServerEnv.MOCK)
        PreferenceStore("WEBSOCKET_SERVER_TYPE", ServerEnv::class.java).set(ServerEnv.MOCK)
        val address = PendingDatesCache("MOCK_SERVER_ADDRESS", "")
        address.set("127.0.0.1:4567")
        assertEquals("http://127.0.0.1:4567" + ServerConfig.HTTP_BASE_PATH, ServerConfig.serverUrl())
        assertEquals("ws://127.0.0.1:4567" + ServerConfig.currentWebSocketPath, ServerConfig.getWebSocketServerUrl())

        address.set("")
        assertEquals("https://" + ServerConfig.getServerUrl(ServerEnv.ONLINE) + ServerConfig.HTTP_BASE_PATH, ServerConfig.serverUrl())
        assertEquals("wss://" + ServerConfig.getServerUrl(ServerEnv.ONLINE) + ServerConfig.currentWebSocketPath, ServerConfig.getWebSocketServerUrl())
    }
}
