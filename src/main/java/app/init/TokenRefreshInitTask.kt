/*
 * Registers a guest login handler with FetchableRegistry and a token refresh factory with
 * LoginManager during initialize. It also holds the login and refresh use cases that
 * GuestLoginTask shares. The factory and onRefresh both block the calling thread with runBlocking
 * until the refresh returns; the other lifecycle callbacks do nothing.
 */
package app.init

import auth.LoginManager
import guest.FetchableRegistry
import kotlinx.coroutines.runBlocking
import app.startup.AppInitTask
import login.LoginUseCase
import login.RefreshTokenUseCase

object TokenRefreshInitTask : AppInitTask {

    // 供 GuestLoginTask 使用
    internal val loginUseCase by lazy { LoginUseCase() }
    /**
     * Created on first access and then reused by every later caller.
     */
    internal val refreshTokenUseCase by lazy { RefreshTokenUseCase() }

    /**
     * Each call returns a new instance, unlike the shared lazy properties.
     */
    @JvmStatic fun createLoginUseCase(): LoginUseCase = LoginUseCase()

    @JvmStatic fun createRefreshTokenUseCase(): RefreshTokenUseCase = RefreshTokenUseCase()

    /** InitTaskFactory case 0: the token refresh, as the factory initTokenRefresh registers runs it. */
    @JvmStatic fun onRefresh(): Any? = runBlocking { refreshTokenUseCase.execute() }

    override fun initialize() {
        FetchableRegistry.register(GuestLoginTask())
        initTokenRefresh()
    }

    private fun initTokenRefresh() {
        // 同步刷新 token
        LoginManager.registerFactory {
            // runBlocking holds the calling thread, including the main thread, until execute
            // completes.
            runBlocking { refreshTokenUseCase.execute() }
        }
    }

    override fun onAppBackground() {
        // nothing
    }

    override fun onAppForeground(isFirstStart: Boolean) {
        // nothing
    }

    override fun onStateChanged(oldState: Boolean, newState: Boolean) {
        // nothing
    }

    override fun onPrivacyAgreementStateChanged() {
        // nothing
    }
}
