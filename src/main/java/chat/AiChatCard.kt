@file:JvmName("AiChatCardKt")

package chat

fun argLabel(arg: ArgOps): String = arg.label

fun argValue(arg: ArgOps): Any? = arg.value
