package token

import auth.LoginManager
import ltyb.UserSession
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The server answers HTTP 401 when the access token has expired. The token is then refreshed once
 * through [LoginManager] (concurrent calls wait for the same refresh) and, with [retryRequest], the
 * request goes out again; the header interceptor after this one puts the new token on it.
 */
class TokenExpiredInterceptor(private val retryRequest: Boolean = true) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val expiredToken = UserSession.accessToken
        val response = chain.proceed(request)
        if (response.code != HTTP_UNAUTHORIZED) return response

        synchronized(LOCK) {
            // Another call may already have refreshed while this one waited.
            if (UserSession.accessToken == expiredToken) {
                LoginManager.refreshToken()
            }
        }
        val newToken = UserSession.accessToken
        if (!retryRequest || newToken.isEmpty() || newToken == expiredToken) return response
        response.close()
        return chain.proceed(request)
    }

    companion object {
        private const val HTTP_UNAUTHORIZED = 401
        private val LOCK = Any()
    }
}
