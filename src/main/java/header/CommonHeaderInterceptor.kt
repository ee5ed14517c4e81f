package header

import com.callelor.moment.common.network.NetworkHeaders
import ltyb.UserSession
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the common headers and, when there is a session, the access token on every request.
 */
class CommonHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        NetworkHeaders.getLogUploadHeaders().forEach { (name, value) -> builder.header(name, value) }
        val token = UserSession.accessToken
        if (token.isNotEmpty()) {
            builder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }
}
