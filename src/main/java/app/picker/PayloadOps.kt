package app.picker

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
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

    /** Adds one list item per payload, drawing the text [describe] gives for it. */
    @JvmStatic
    fun buildPayloadItems(payloads: List<Any?>, describe: (Any?) -> Any?, scope: LazyListScope): Any {
        payloads.forEach { payload -> scope.item { Text(describe(payload).toString()) } }
        return Unit
    }

    /** A group of payloads: a header item, then one item per payload. */
    @JvmStatic
    fun buildPayloadGroup(payloads: List<Any?>, describe: (Any?) -> Any?, scope: LazyListScope): Any {
        scope.item(contentType = "header") { }
        return buildPayloadItems(payloads, describe, scope)
    }
}
