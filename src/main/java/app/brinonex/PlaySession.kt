/*
 * Bundles the fields one playback reports with, for a single story and play source.
 */
package app.brinonex

import java.util.UUID

/**
 * Unless the caller passes them, playId and createdAt default to a new random UUID and the current
 * epoch milliseconds for each instance.
 */
data class PlaySession(
    val playId: String = UUID.randomUUID().toString(),
    val storyId: String,
    val playSource: String,
    val referGroupId: String? = null,
    val referReqId: String? = null,
    val reportCallBack: ((String) -> Map<String, String>)? = null,
    val createdAt: Long = System.currentTimeMillis()
)
