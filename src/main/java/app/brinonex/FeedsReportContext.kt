package app.brinonex

/**
 * Optional callback that maps a string to extra report fields.
 */
data class FeedsReportContext(
    val playSource: String,
    val referGroupId: String? = null,
    val referReqId: String? = null,
    val reportCallBack: ((String) -> Map<String, String>)? = null
) {
    /** The context under the names the story list passes its play source and extra-fields callback by. */
    constructor(source: String, reportAddOntoExtra: ((String) -> Map<String, String>)?) :
        this(playSource = source, reportCallBack = reportAddOntoExtra)
}
