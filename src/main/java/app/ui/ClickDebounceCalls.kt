package app.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * [debounceClick] for callers that name it through ClickDebounce and pass the modifier first.
 */
object ClickDebounce {

    @JvmStatic
    @Composable
    fun debounceClick(
        modifier: Modifier,
        debounceTime: Long = 300L,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource? = null,
        indication: Indication? = null,
        onClick: () -> Unit
    ): Modifier = modifier.debounceClick(debounceTime, enabled, interactionSource, indication, onClick)
}
