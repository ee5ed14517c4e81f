package app.bridge

import app.model.BaseInitParam

/**
 * User session initialization parameters.
 */
class UserSessionParam(
    val source: String,
    val userId: String,
    val enabled: Boolean = false,
    val referrer: String? = null,
    val sessionTag: String? = null,
    val callId: String? = null
) : BaseInitParam(source)

/** [UserSessionParam.callId], as the profile page view report reads it for req_id. */
val UserSessionParam.callbackId: String? get() = callId
