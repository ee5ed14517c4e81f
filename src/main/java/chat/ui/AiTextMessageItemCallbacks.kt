@file:JvmName("AiTextMessageItemKt")

package chat.ui

/** The AI text message's empty default callback (ProviderDispatch kind 19). */
@JvmName("noOp")
fun aiTextMessageNoOp(): Any = Unit
