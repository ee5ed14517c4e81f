package app.home

/** Default offset handler of the home gestures: ignored. */
fun handleOffset(offset: Any?): Any = Unit
