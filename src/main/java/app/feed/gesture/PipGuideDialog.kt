package app.feed.gesture

import androidx.compose.runtime.MutableState

/** The picture-in-picture guide's visibility callbacks (ForwardingFunction0 selectors 23-25). */
object PipGuideDialog {
    @JvmStatic
    fun dismissPipGuide(state: MutableState<Boolean>): Any {
        state.value = false
        return Unit
    }

    @JvmStatic
    fun showPipGuide(state: MutableState<Boolean>): Any {
        state.value = true
        return Unit
    }

    /** A tap on the guide closes it. */
    @JvmStatic
    fun onPipGuideClick(state: MutableState<Boolean>): Any {
        state.value = false
        return Unit
    }

    /** The guide's scale animation finished: once it is closing, the guide is gone. */
    @JvmStatic
    fun onPipScaleChanged(onDismiss: () -> Unit, closing: MutableState<Boolean>, scale: Float): Any {
        if (closing.value) onDismiss()
        return Unit
    }
}
