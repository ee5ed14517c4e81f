package com.callelor.moment.home.page.draft

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import home.feed.BaseStoryEmptyCard

/**
 * 草稿箱页面相关的单例对象
 */
internal object DraftScreenSingletons {
    /**
     * 空草稿占位卡片 lambda
     */
    val emptyItem: @Composable LazyGridItemScope.(Int) -> Unit = {
        BaseStoryEmptyCard(
            modifier = Modifier.padding(4.dp)
        )
    }
}
