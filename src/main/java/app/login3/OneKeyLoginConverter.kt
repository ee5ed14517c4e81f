/*
 * Converts between the GY one-key SDK types and the app's models: pre-login results become
 * AgreementLink, login responses become OneKeyLoginResult, and OneKeyLoginParam is mapped onto an
 * EloginActivityParam whose click and UI-error callbacks route back to the param's optional
 * lambdas.
 */
package app.login3

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.g.gysdk.EloginActivityParam
import com.g.gysdk.GYResponse
import com.g.gysdk.GyPreloginResult
import app.onekey.model.AgreementLink
import app.onekey.model.OneKeyLoginOperatorData
import app.onekey.model.OneKeyLoginParam
import app.onekey.model.OneKeyLoginResult
import app.onekey.model.OperatorType
import json.JsonUtil

// 一键登录数据转换：GY SDK 与应用数据结构之间的转换

// ========== GY SDK → 应用数据 转换 ==========

/**
 * 转换预登录结果为应用数据结构
 */
fun GyPreloginResult.toOneKeyPreLoginData(): AgreementLink {
    val name = getPrivacyName()
    val url = getPrivacyUrl()
    // An operator string that matches no OperatorType constant, or any exception from reading it,
    // yields a null operator type instead of failing the conversion.
    val operatorType = try {
        OperatorType.valueOf(getOperator())
    } catch (e: Throwable) {
        null
    }
    // Valid only if the SDK marks it valid and both privacy name and URL are non-blank; a valid
    // result with an empty URL gives false.
    val isValid = this.isValid && getPrivacyName().isNotBlank()
            && getPrivacyUrl().isNotBlank()
    return AgreementLink(operatorType, isValid, name, url)
}

/**
 * 转换 GY SDK 响应为登录结果
 */
fun GYResponse?.toOneKeyLoginResult(): OneKeyLoginResult? {
    return this?.let { res ->
        val opData = JsonUtil.jsonToObj(res.msg, OneKeyLoginOperatorData::class.java)
        OneKeyLoginResult(res.gyuid, res.isSuccess, res.code, res.operator, opData)
    }
}

// ========== 应用数据 → GY SDK 转换 ==========

/**
 * 转换登录参数为 GY SDK 参数
 */
fun OneKeyLoginParam.toGYParam(): EloginActivityParam {
    val sdkParams = EloginActivityParam()
    sdkParams.activity = activity

    // 设置 UI 组件
    sdkParams.setNumberTextview(phoneNumTextView)
    sdkParams.setSloganTextview(operatorTypeTextView)
    sdkParams.setLoginButton(oneKeyLoginButton)
    sdkParams.setPrivacyCheckbox(privacyCheckBox)
    sdkParams.setPrivacyTextview(privacyTextView)

    // 设置回调
    sdkParams.setLoginOnClickListener { onLoginClick(it) }
    sdkParams.setUiErrorListener { onUiError(it) }
    return sdkParams
}

/**
 * Records the click with Tracker before running the optional listener; a null listener means only
 * the click is tracked.
 */
private fun OneKeyLoginParam.onLoginClick(view: View) {
    Tracker.onClick(view)
    loginOnClickListener?.invoke()
}
private fun OneKeyLoginParam.onUiError(msg: String) {
    uiErrorListener?.invoke(msg)
}
