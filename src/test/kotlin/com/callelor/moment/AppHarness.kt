package com.callelor.moment

import app.config2.ServerConfig
import app.config2.ServerEnv
import prefs.PendingDatesCache
import prefs.PreferenceStore
import stubserver.StubServer

/**
 * Starts the replacement server once per JVM and points each test's app at it through the app's own server
 * setting. One server for all tests: the app's Retrofit client is a process-wide singleton that keeps the first
 * base address it was built with.
 */
object AppHarness {
    val server: StubServer by lazy { StubServer().also { it.start() } }

    fun startServer(): StubServer {
        server.log.clear()
        ServerConfig.serverType.set(ServerEnv.MOCK)
        PreferenceStore("WEBSOCKET_SERVER_TYPE", ServerEnv::class.java).set(ServerEnv.MOCK)
        PendingDatesCache("MOCK_SERVER_ADDRESS", "").set("127.0.0.1:${server.port}")
        return server
    }
}
