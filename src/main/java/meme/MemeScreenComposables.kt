/*
 * Supplies the placeholder grid item used while templates load; each call draws one loading card
 * and ignores its index.
 */
package meme

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import component.MemeLoadingCard

object MemeScreenComposables {
    // 加载占位列表项
    @Composable
    fun LazyStaggeredGridItemScope.invokeItem(index: Int) {
        MemeLoadingCard() // 加载占位列表项的加载卡片组件
    }
}
