package payment

/** The ways a recharge can be paid. */
enum class PayChannel { WECHAT, ALIPAY }
