package colorutil

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import logging.Logger2

private const val TAG = "CommonColors"

/**
 * Null, blank or unparsable input returns fallback; only parse failures are logged.
 */
fun safeParse(value: String?, fallback: Color = Color.White): Color {
    if (value.isNullOrBlank()) return fallback
    return try {
        Color(android.graphics.Color.parseColor(value))
    } catch (e: Throwable) {
        Logger2.getLogWTF(e)
        fallback
    }
}

/** [safeParse] called on the colour string. */
@JvmName("safeParseOf")
fun String?.safeParse(fallback: Color = Color.White): Color = safeParse(this, fallback)

/** [safeParse] on colour ints, as the creator card colours call it. */
object ColorParser {
    fun parseColor(value: String?, fallback: Int): Int = safeParse(value, Color(fallback)).toArgb()
}

fun tint(color: Color): ColorFilter {
    return ColorFilter.tint(color)
}

/** [tint] of this colour, as the topic card header calls it. */
@JvmName("tintOf")
fun Color.tint(): ColorFilter = tint(this)
