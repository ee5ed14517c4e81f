@file:JvmName("ChatMessageListKt")

package chat.ui

/** The message list's empty default action (ProviderDispatch kind 23). */
fun ignoreAction(): Any = Unit
