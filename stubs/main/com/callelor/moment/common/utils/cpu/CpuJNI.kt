// Stand-in for the app's native CPU helper (libcpu, JNI): it pinned the calling thread to the big
// cores and raised its priority. A JVM host has no such library, so these only keep the nice
// value the caller set.
package com.callelor.moment.common.utils.cpu

object CpuJNI {
    private var niceValue = 0

    @JvmStatic
    fun setCpu2BigCluster() {}

    @JvmStatic
    fun getNiceValue(): Int = niceValue

    @JvmStatic
    fun setNiceValue(value: Int) {
        niceValue = value
    }
}
