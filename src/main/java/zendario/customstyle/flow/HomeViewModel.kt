package zendario.customstyle.flow

import kotlinx.coroutines.flow.FlowCollector

/** The collector MappedFlow hands upstream: every value is passed on to [downstream] as it comes. */
class HomeViewModel(
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
