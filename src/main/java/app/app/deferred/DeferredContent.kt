package app.app.deferred

/** Default text callback of the deferred content: ignored. */
fun onDeferredText(text: String): Any = Unit
