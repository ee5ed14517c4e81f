package app.analytics2

/** The attribution receiver [AppLogHelper] holds, under the name it keeps it by. */
typealias AttributionProcessor = Marker
