package enrich

/** The text message content's empty default text callback. */
fun ignoreString(text: String): Any = Unit
