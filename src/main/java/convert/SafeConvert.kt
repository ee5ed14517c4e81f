package convert

/** Widens to Long; an Int always fits, so no value is lost. */
fun Int.toSafeLong(): Long = toLong()
