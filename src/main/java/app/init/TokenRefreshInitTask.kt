package app.init

import app.userprofile.widget.LazyProviderDispatch
import auth.LoginManager
import guest.FetchableRegistry
import kotlinx.coroutines.runBlocking
import app.startup.AppInitTask
import login.LoginUseCase
import login.RefreshTokenUseCase

object TokenRefreshInitTask : AppInitTask {

    // 供 GuestLoginTask 使用
    @Suppress("UNCHECKED_CAST")
    internal val loginUseCase by lazy(LazyProviderDispatch(28) as () -> LoginUseCase)
    @Suppress("UNCHECKED_CAST")
    internal val refreshTokenUseCase by lazy(LazyProviderDispatch(29) as () -> RefreshTokenUseCase)

    @JvmStatic fun createLoginUseCase(): LoginUseCase = LoginUseCase()

    @JvmStatic fun createRefreshTokenUseCase(): RefreshTokenUseCase = RefreshTokenUseCase()

    /** The token refresh the login manager runs; runBlocking holds whichever thread invokes it until the refresh completes. */
    @JvmStatic fun onRefresh(): Any? = runBlocking { refreshTokenUseCase.execute() }

    override fun initialize() {
        // The guest login holder is registered before the token refresh factory.
        FetchableRegistry.register(GuestLoginTask())
        initTokenRefresh()
    }

    private fun initTokenRefresh() {
        // 同步刷新 token
        LoginManager.registerFactory(InitTaskFactory(0))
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
