package util.bytes

import android.graphics.Color
import logging.DebugSettings

object DebugConfig {

    @JvmStatic
    fun isDebug(): Boolean = DebugSettings.isDebug()

    /** [isDebug] read as a property. */
    val isDebug: Boolean
        @JvmName("isDebugValue") get() = isDebug()

    /** [color] as "#RRGGBB" or "#AARRGGBB"; a null or unparsable value gives [defaultColor]. */
    @JvmStatic
    fun parseColor(color: String?, defaultColor: Int): Int = try {
        if (color == null) defaultColor else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        defaultColor
    }
}
