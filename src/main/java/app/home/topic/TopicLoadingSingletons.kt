package app.home.topic

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Topic list page compose lambda singleton holders
 * Topic 列表页面的 compose lambda 单例持有者
 */

internal object TopicLoadingSingletons {

    // Lazy list item content that shows the empty-state card
    val emptyStateContent: @Composable LazyItemScope.(Int) -> Unit = {
        TopicEmptyCard()
    }

}
