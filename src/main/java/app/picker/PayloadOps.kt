package app.picker

import androidx.compose.runtime.MutableState

/** Payloads handed to list items; each one is distinct, so an item with a new one redraws. */
object PayloadOps {
    @JvmStatic
    fun createPayload(): Any = Any()

    @JvmStatic
    fun readPayload(payload: MutableState<Any?>): Any? = payload.value

    @JvmStatic
    fun clearPayload(payload: MutableState<Any?>): Any {
        payload.value = null
        return Unit
    }

    /** Hands the item a fresh payload, so it redraws. */
    @JvmStatic
    fun resetPayload(payload: MutableState<Any?>): Any {
        payload.value = createPayload()
        return Unit
    }

    /** The seek animation finished: once it was asked for, the caller hears of it. */
    @JvmStatic
    fun onSeekChanged(onSeek: () -> Unit, seeking: MutableState<Boolean>, value: Float): Any {
        if (seeking.value) onSeek()
        return Unit
    }
}
