package auth

/**
 * Holds the blocking token refresh that start-up registers (app.init.TokenRefreshInitTask), for
 * code that must refresh outside a coroutine, such as an OkHttp interceptor.
 */
object LoginManager {
    @Volatile
    private var refreshFactory: (() -> Any?)? = null

    fun registerFactory(factory: () -> Any?) {
        refreshFactory = factory
    }

    /** Runs the registered refresh and returns its result; null while none is registered. */
    fun refreshToken(): Any? = refreshFactory?.invoke()
}
