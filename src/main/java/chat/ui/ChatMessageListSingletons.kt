package chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shared item content for the chat message list.
 */
internal object ChatMessageListSingletons {

    /**
     * Kept on an object so every item uses this one lambda instance instead of a new one each
     * composition.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        AiTypingLoadingItem()
    }
}
