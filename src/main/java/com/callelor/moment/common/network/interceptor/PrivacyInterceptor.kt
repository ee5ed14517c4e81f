/*
 * Every OkHttp request is gated on the stored privacy-agreement flag. When ConfigHelper reports
 * the agreement as not accepted, the interceptor builds a local 403 response with a JSON error
 * body and does not call chain.proceed, so the request is not sent. Otherwise it passes the
 * request down the chain unchanged.
 */
package com.callelor.moment.common.network.interceptor

import com.callelor.moment.common.utils.helper.ConfigHelper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 隐私协议拦截器
 * 检查用户是否接受隐私协议，未接受则阻止网络请求
 */
class PrivacyInterceptor : Interceptor {

    /**
     * The synthetic response sets the original request and a protocol because Response.Builder
     * requires both; callers can tell it from a server 403 by the PRIVACY_NOT_ACCEPTED error
     * field.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // 检查隐私协议是否已接受
        if (!ConfigHelper.isPrivacyAgreement()) {

            // 隐私未接受，返回错误响应，自动拒绝请求
            return Response.Builder()
                .request(originalRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(403) // Forbidden
                .message("Privacy agreement not accepted")
                .body("""
                    {
                        "error": "PRIVACY_NOT_ACCEPTED",
                        "message": "Network request blocked: Privacy agreement not accepted",
                        "code": 403
                    }
                """.trimIndent().toResponseBody("application/json".toMediaType()))
                .build()
        }


        // 隐私已接受，正常执行请求
        return chain.proceed(originalRequest)
    }
}
