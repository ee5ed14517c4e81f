package util.bytes

/** The text as a number, or [default] when it is missing or not a number. */
fun String?.toSafeFloat(default: Float): Float = this?.trim()?.toFloatOrNull() ?: default
