/*
 * Singleton success case of PayResult, returned by pay when WXManager accepts the request.
 */
package wechatpay

object PayResultSuccess : WechatPayLauncher.PayResult()
