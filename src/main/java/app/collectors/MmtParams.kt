package app.collectors

/** The style a custom-style item carries: its id and its uploaded image path. */
data class MmtParams(
    val id: String,
    val imageUrl: String? = null,
)
