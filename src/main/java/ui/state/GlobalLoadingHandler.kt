package ui.state

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

/** A screen's request for the app-wide loading overlay ([LoadingState]). */
data class GlobalLoadingRequest(@JvmField val loading: Boolean = false, @JvmField val message: String = "")

/** Counts the screens that currently ask for the loading overlay; it shows while any does. */
object LoadingCounter {
    private var count = 0

    @JvmStatic fun increment(message: String = "") {
        if (count++ == 0) LoadingState.showLoading(message)
    }

    @JvmStatic fun decrement() {
        if (count == 0) return
        if (--count == 0) LoadingState.hideLoading()
    }
}

/** Keeps [LoadingCounter] in step with a screen's loading request while the screen is shown. */
object GlobalLoadingHandler {
    @JvmStatic fun currentRequest(state: State<GlobalLoadingRequest>): GlobalLoadingRequest = state.value

    @JvmStatic fun registerLoadingEffect(state: State<GlobalLoadingRequest>, scope: DisposableEffectScope): DisposableEffectResult {
        val request = state.value
        if (request.loading) LoadingCounter.increment(request.message)
        return GlobalLoadingDisposable(state)
    }
}
