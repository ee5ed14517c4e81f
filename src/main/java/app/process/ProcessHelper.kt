package app.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.callelor.moment.common.BaseApplication

/**
 * Tells the app's main process (named after the package) from its other processes, such as the
 * push service's.
 */
object ProcessHelper {

    /** Read once: a process keeps its name for its whole life. */
    private val isMain: Boolean by lazy {
        val context = BaseApplication.getInstance()
        getProcessName(context) == context.packageName
    }

    fun isMainProcess(): Boolean = isMain

    fun getProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
