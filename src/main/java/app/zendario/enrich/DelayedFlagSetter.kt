/*
 * Waits 300 ms, then turns the loading indicator on only if the shared load-finished flag is still
 * false, so quick loads never show it.
 */
package app.zendario.enrich

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/** 延迟 300ms 再显示 loading；若此时加载已结束则不显示。 */
class DelayedFlagSetter(
    private val loadFinished: Ref.BooleanRef,
    private val showLoading: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(300L)
        if (!loadFinished.element) {
            showLoading.value = true
        }
    }
}
