/*
 * Wraps one SDK response; invoking it converts the response to OneKeyLoginResult, or null when
 * absent.
 */
package app.login3

import app.onekey.model.OneKeyLoginResult
import com.g.gysdk.GYResponse

/**
 * 执行结果处理
 * 处理 一键登录SDK 返回的结果并转为 OneKeyLoginResult
 */
internal class LoginResultCoroutine(
    private val response: GYResponse?,
) {
    suspend operator fun invoke(): OneKeyLoginResult? {
        return response.toOneKeyLoginResult()
    }
}
