package app.aichat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.layout.LayoutDimens
import androidx.compose.ui.unit.dp

/**
 * Blank item as tall as the navigation bar inset plus chatFooterHeight.
 */
val spacerLambda: @Composable LazyItemScope.() -> Unit = renderSpacer@{
    Spacer(
        modifier = run {
            val s0 = Modifier.fillMaxWidth()
            // Padding before height adds the inset instead of eating into it.
            val s1 = s0.navigationBarsPadding()
            val s2 = s1.height(LayoutDimens.getZendaRioChatFooterHeight().dp)
            s2
        },
    )
}
