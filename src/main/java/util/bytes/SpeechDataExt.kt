package util.bytes

/** The text as a number, or [default] when it is missing or not a number. */
fun String?.toSafeFloat(default: Float): Float = this?.trim()?.toFloatOrNull() ?: default

/** [ByteStringsKt.getStringOrNull] on the bytes it is called on. */
fun ByteArray?.getStringOrNull(): String? = ByteStringsKt.getStringOrNull(this)
