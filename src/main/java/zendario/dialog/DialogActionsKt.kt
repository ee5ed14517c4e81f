@file:JvmName("DialogActionsKt")

package zendario.dialog

import androidx.compose.runtime.MutableState

/**
 * The dialogs' state callbacks: each reads the dialog's [MutableState], hands its value to the
 * caller's function and stores the result back.
 */

/** Maps the state's value through [listener], then lets [handler] combine old and new; the result is stored. */
fun updateStateAction(
    listener: Function1<Any?, Any?>,
    handler: Function2<Any?, Any?, Any?>,
    state: MutableState<Any?>
): Any {
    val old = state.value
    state.value = handler.invoke(old, listener.invoke(old))
    return Unit
}

/** Applies [handler] to the state's value (marked as applied) and stores the result. */
fun applyStateAction(handler: Function2<Any?, Any?, Any?>, state: MutableState<Any?>): Any {
    state.value = handler.invoke(state.value, true)
    return Unit
}

/** Tells [handler] the state's value is dropped, then clears the state. */
fun clearStateAction(handler: Function2<Any?, Any?, Any?>, state: MutableState<Any?>): Any {
    handler.invoke(state.value, false)
    state.value = null
    return Unit
}

/** Runs [callback], then tells [handler] it ran. */
fun runAction(handler: Function2<Any?, Any?, Any?>, callback: Function0<Any?>): Any {
    val result = callback.invoke()
    handler.invoke(result, true)
    return Unit
}
