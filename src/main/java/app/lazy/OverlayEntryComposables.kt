/*
 * Wraps an overlay navigation entry in a full-size, top-start box that draws the entry's content
 * and then an OverlayLayer keyed by its content key. NavEntryInfo, holding that key and a main-tab
 * flag read from metadata, is provided to everything inside. overlayEntryLambda exposes the same
 * path as a composable value.
 */
package app.lazy

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import navigation.OverlayEntry

object OverlayEntryComposables {
    /** Metadata key of a nav entry that is a main tab (value true). */
    const val MAIN_TAB_FLAG = "main_tab"

    @Composable
    fun overlayLayer(entry: OverlayEntry, key: Any) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            entry.Content()

            // Drawn after the content, so it stacks above it in the Box.
            OverlayLayer(key)
        }
    }

    @Composable
    fun overlayEntry(entry: OverlayEntry) {
        val key = entry.contentKey
        // A missing or non-Boolean value counts as not a main tab.
        val isMainTab = entry.metadata[MAIN_TAB_FLAG] as? Boolean ?: false
        val navEntryInfo = NavEntryInfo(
            contentKey = key,
            isMainTab = isMainTab,
        )

        CompositionLocalProvider(
            LocalNavEntryInfo provides navEntryInfo
        ) {
            overlayLayer(entry, key)
        }
    }


    val overlayEntryLambda: @Composable (OverlayEntry) -> Unit = { entry ->
        overlayEntry(entry)
    }
}
