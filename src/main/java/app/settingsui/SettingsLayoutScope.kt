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

    fun group(block: SettingsGroupScope.() -> Unit) {
        cards += SettingsGroupScope().apply(block).items.toList()
    }
}

/** The rows of one [SettingsLayoutScope.group] card. */
class SettingsGroupScope {
    val items = mutableListOf<@Composable (Modifier) -> Unit>()

    fun item(content: @Composable (Modifier) -> Unit) {
        items += content
    }
}
