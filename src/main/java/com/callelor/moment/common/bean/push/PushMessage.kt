/*
 * Pairs an optional push payload with its task and message identifiers.
 */
package com.callelor.moment.common.bean.push

data class PushMessage(
    val pushMessageData: PushMessageData? = null,
    val taskId: String? = null,
    val messageId: String? = null,
)
