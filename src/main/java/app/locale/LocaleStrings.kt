package app.locale

import com.callelor.moment.common.BaseApplication

object LocaleStrings {

    @JvmStatic
    fun getString(id: Int, vararg formatArgs: Any): String {
        val app = BaseApplication.getInstance()
        val resources = LocaleManager.getLocalizedResources(app)
        // Without args, formatting is skipped, so a literal % stays as written.
        return if (formatArgs.isEmpty()) resources.getString(id) else resources.getString(id, *formatArgs)
    }

    /** These strings, under the name the profile header reads them by. */
    fun current(): LocaleStrings = this

    /** The string of this resource id, as the permission proxy and controller read it. */
    @JvmName("stringOf")
    fun Int.getString(): String = getString(this)
}
