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
}
