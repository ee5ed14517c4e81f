package logging

import android.content.pm.ApplicationInfo
import com.callelor.moment.common.BaseApplication

/**
 * Debug switches of the running build. Debug means the installed app is debuggable.
 */
object DebugSettings {

    @JvmStatic
    fun isDebug(): Boolean =
        BaseApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun isDebugMode(): Boolean = isDebug()

    @JvmStatic
    fun isEnabled(): Boolean = isDebug()

    /** Console logging of the SDKs that take a switch. */
    @JvmStatic
    fun isLogEnabled(): Boolean = isDebug()

    /**
     * A static field of the app's BuildConfig class (e.g. "JENKINS_BUILD_NUMBER"), or null when the
     * class or field is not there.
     */
    @JvmStatic
    fun getField(name: String): Any? = try {
        Class.forName(BaseApplication.getInstance().packageName + ".BuildConfig").getField(name).get(null)
    } catch (e: ReflectiveOperationException) {
        null
    }
}
