package app.resources

import app.locale.LocaleStrings

fun Int.string(vararg formatArgs: Any): String = LocaleStrings.getString(this, *formatArgs)
