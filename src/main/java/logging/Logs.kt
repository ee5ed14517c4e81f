package logging

/*
 * Top-level forms of the Logger2 helpers: message first, then the tag.
 */

fun logD(message: String, tag: String = Logger2.TAG) = Logger2.logD(message, tag)

fun logI(message: String, tag: String = Logger2.TAG) = Logger2.logI(message, tag)

fun logE(message: String, tag: String = Logger2.TAG) = Logger2.logE(message, tag)

fun getLogD(value: Any?) = AppLogger.d(Logger2.TAG, value.toString())

/** [getLogD] on the value itself, as the album data manager logs its cover reset. */
@JvmName("getLogDOf")
fun Any?.getLogD() = getLogD(this)

fun getLogI(value: Any?) = Logger2.getLogI(value)

fun getLogW(value: Any?) = AppLogger.w(Logger2.TAG, value.toString())

/** [getLogW] on the value itself, as the permission proxy logs a failure. */
@JvmName("getLogWOf")
fun Any?.getLogW() = getLogW(this)

fun getLogE(value: Any?) = Logger2.getLogE(value)

fun getLogWTF(value: Any?) = Logger2.getLogWTF(value)

/** [getLogWTF] on the value itself, as the single feed's story loads log a failure. */
@JvmName("getLogWTFOf")
fun Any?.getLogWTF() = getLogWTF(this)
