@file:JvmName("ZenroBexInputBarKt")

package chat.ui

// The input bar's empty default callbacks (ProviderDispatch kinds 20-22).
@JvmName("noOp")
fun inputBarNoOp(): Any = Unit

fun noOpOne(): Any = Unit

fun noOpTwo(): Any = Unit
