package navigation

import androidx.navigation3.runtime.NavEntry

/** A nav entry as the overlay layer (OverlayEntryComposables) takes it. */
typealias OverlayEntry = NavEntry<*>
