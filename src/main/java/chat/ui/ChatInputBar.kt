package chat.ui

/** The chat input bar's empty default text callback (DispatchFunction variant 0). */
fun noOpText(text: String): Any = Unit
