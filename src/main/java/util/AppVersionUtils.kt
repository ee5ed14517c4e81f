package util

import com.callelor.moment.common.utils.helper.ConfigHelper

object AppVersionUtils {

    /**
     * Compares a dotted version such as "1.12.0" with the installed version name, part by part as
     * numbers. A missing or non-numeric part counts as 0, so "1.2" equals "1.2.0".
     */
    @JvmStatic
    fun compareWithAppVersion(version: String): VersionComparison {
        val required = version.trim().split('.')
        val installed = ConfigHelper.getAppVersionName().trim().split('.')
        for (i in 0 until maxOf(required.size, installed.size)) {
            val r = required.getOrNull(i)?.toIntOrNull() ?: 0
            val a = installed.getOrNull(i)?.toIntOrNull() ?: 0
            if (r != a) return if (r > a) VersionComparison.ABOVE else VersionComparison.BELOW
        }
        return VersionComparison.EQUAL
    }
}
