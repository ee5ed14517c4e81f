package app.picker

import androidx.compose.runtime.MutableState
import app.tabs2.TabItem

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

    /** A tab's list key: its name. */
    @JvmStatic
    fun tabKey(tab: TabItem): Any = tab.name

    @JvmStatic
    fun tabTitle(tab: TabItem): String = tab.name
}
