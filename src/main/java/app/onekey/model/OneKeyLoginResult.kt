/*
 * Carries a one-tap login outcome; success defaults to false and code to 0.
 */
package app.onekey.model

data class OneKeyLoginResult(
    val gyUid: String? = null,
    val success: Boolean = false,
    val code: Int = 0,
    val operator: String? = null,
    val operatorData: OneKeyLoginOperatorData? = null
)
