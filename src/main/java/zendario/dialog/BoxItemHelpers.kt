@file:JvmName("BoxItemHelpers")

package zendario.dialog

internal fun emptyCallbackAction(): Any = Unit

internal fun emptyNullAction(): Any? = null

internal fun emptyBoxAction(): Any = Unit

internal fun invokeAction(action: () -> Unit): Any = action()

internal fun invokeSheetDismiss(onDismiss: () -> Unit): Any = onDismiss()
