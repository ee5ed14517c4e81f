/*
 * Typed readers over an untyped map: each returns the value under a key when it has the expected
 * type, otherwise a default. Any Number is converted, so 2.7 read with getInt gives 2, and
 * getString returns null for blank text.
 */
package app.config

// Map 取值工具：只负责字段读取，不包含任何业务默认策略。
fun getString(source: Map<*, *>?, key: String): String? =
    (source?.get(key) as? String)?.takeIf { it.isNotBlank() }

fun getDouble(source: Map<*, *>?, key: String, default: Double = 0.0): Double =
    (source?.get(key) as? Number)?.toDouble() ?: default

fun getInt(source: Map<*, *>?, key: String, default: Int = 0): Int =
    (source?.get(key) as? Number)?.toInt() ?: default

fun getLong(source: Map<*, *>?, key: String, default: Long = 0L): Long =
    (source?.get(key) as? Number)?.toLong() ?: default

fun getBoolean(source: Map<*, *>?, key: String, default: Boolean = false): Boolean =
    (source?.get(key) as? Boolean) ?: default
