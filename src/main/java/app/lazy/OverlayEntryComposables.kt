package app.lazy

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import navigation.OverlayEntry

object OverlayEntryComposables {

    @Composable
    fun overlayLayer(entry: OverlayEntry, key: Any?) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            entry.content()

            // Drawn after the entry content, so the Box stacks this layer on top of it.
            OverlayLayer(key)
        }
    }

    @Composable
    fun overlayEntry(entry: OverlayEntry) {
        val key = entry.key
        // Entries without the main-tab attribute are treated as not being a main tab.
        val isMainTab = entry.attributes[MomentOverlay.NavEntryInfo.MainTabFlag] ?: false
        val navEntryInfo = MomentOverlay.NavEntryInfo(
            entryId = key,
            isMainTab = isMainTab,
        )

        // Both the content and its overlay layer read this entry's info.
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
