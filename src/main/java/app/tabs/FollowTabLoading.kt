package app.tabs

/** Key of the follow tab's loading header row [index]. */
fun headerKey(index: Int): Any = "follow_header_$index"
