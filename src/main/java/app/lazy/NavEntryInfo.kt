package app.lazy

/**
 * 导航 entry 的业务层元数据，用于附加额外信息（如 isMainTab）。
 */
data class NavEntryInfo(
    val contentKey: Any,
    val isMainTab: Boolean = false
)
