package app.brinonex

/**
 * Optional callback that maps a string to extra report fields.
 */
data class FeedsReportContext(
    val playSource: String,
    val referGroupId: String? = null,
    val referReqId: String? = null,
    val reportCallBack: ((String) -> Map<String, String>)? = null
)
