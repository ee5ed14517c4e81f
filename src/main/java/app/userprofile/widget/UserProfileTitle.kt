package app.userprofile.widget

/** The profile title bar's default callbacks, which do nothing. */
fun noOpAction(): Any = Unit

fun noOpCallback(): Any = Unit
