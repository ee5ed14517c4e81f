package com.callelor.moment.wxapi

/**
 * WeChat Pay starts <package>.wxapi.WXPayEntryActivity with its answer to a payment; it is handled as
 * WXEntryActivity handles the other answers (WXManager hands it to the pay listeners) and the page closes at once.
 */
class WXPayEntryActivity : WXEntryActivity()
