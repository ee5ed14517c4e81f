package com.callelor.moment

import app.config2.ServerConfig
import app.config2.ServerEnv
import prefs.PendingDatesCache
import prefs.PreferenceStore
import stubserver.StubServer

/** Starts the replacement server and points the app at it through the app's own server setting. */
object AppHarness {
    fun startServer(): StubServer {
        val server = StubServer()
        val port = server.start()
        ServerConfig.serverType.set(ServerEnv.MOCK)
        PreferenceStore("WEBSOCKET_SERVER_TYPE", ServerEnv::class.java).set(ServerEnv.MOCK)
        PendingDatesCache("MOCK_SERVER_ADDRESS", "").set("127.0.0.1:$port")
        return server
    }
}
