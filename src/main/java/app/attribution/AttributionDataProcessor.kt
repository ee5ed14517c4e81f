package app.attribution

import app.analytics2.Marker

/** The attribution receiver [app.analytics2.AppLogHelper] is handed, under the name it takes it by. */
typealias AttributionDataProcessor = Marker
