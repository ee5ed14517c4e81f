package app.settingsui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Builds the cards of a settings page: each top-level [item] is a card of its own, a [group] puts
 * its items in one card. Each item draws itself into the row modifier it is given.
 */
class SettingsLayoutScope {
    val cards = mutableListOf<List<@Composable (Modifier) -> Unit>>()

    fun item(content: @Composable (Modifier) -> Unit) {
        cards += listOf(content)
    }

    fun group(block: SettingsLayoutScope.() -> Unit) {
        cards += SettingsLayoutScope().apply(block).cards.flatten()
    }
}
