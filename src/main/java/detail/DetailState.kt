package detail

/**
 * Where a points or unlock panel was opened from, sent with its tracking events: the page name,
 * whether the creator was editing, and the page's extra parameters.
 */
data class DetailState(
    @JvmField val currentPage: String,
    @JvmField val isEdit: Boolean = false,
    @JvmField val pageParams: Map<String, Any?> = emptyMap()
) {
    /** [pageParams] under the name the unlock popup's reports read. */
    @JvmField val reportParams: Map<String, Any?> = pageParams

    /** [currentPage] and [pageParams] under the names the recharge header reads. */
    @JvmField val page: String = currentPage
    @JvmField val extraParams: Map<String, Any?> = pageParams
}
