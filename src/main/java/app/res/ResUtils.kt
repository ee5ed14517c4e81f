package app.res

import app.locale.LocaleStrings

/** String resources in the app's chosen language (see [LocaleStrings]). */
object ResUtils {
    fun getString(id: Int, vararg formatArgs: Any): String = LocaleStrings.getString(id, *formatArgs)
}
