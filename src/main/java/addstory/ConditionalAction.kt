/*
 * Invokes the nullable action on run() only when the flag is true.
 */
package addstory

/**
 * 条件执行器
 */
class ConditionalAction(
    private val shouldRun: Boolean,
    private val action: (() -> Unit)?
) {
    fun run() {
        if (shouldRun) {
            action?.invoke()
        }
    }
}
