package res

import app.locale.LocaleStrings

/** String lookups of the third-party module, in the app's current language. */
object ResUtil {
    fun getString(id: Int): String = LocaleStrings.getString(id)
}
