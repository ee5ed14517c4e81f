/*
 * One lambda serves two receivers: kind decides whether receiver is cast to GraphicsLayerScope or
 * to LazyListScope, and a receiver of the other type fails the cast.
 */
package app.story.feed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.home.topic.TopicSkeletonContentLambda
import app.home.topic.TopicSkeletonKeyFn

// kind 为 0 时设置图层透明度，否则向列表中加入 4 个骨架项
class GraphicsAlphaLazyRowLambda(
    private val alpha: Float,
    private val kind: Int
) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        // Any kind other than 0 adds four skeleton items and passes alpha to each item's content.
        when (kind) {
            0 -> (receiver as GraphicsLayerScope).alpha = alpha
            else -> (receiver as LazyListScope).items(
                count = 4,
                key = TopicSkeletonKeyFn.INSTANCE as (Int) -> Any,
                itemContent = TopicSkeletonContentLambda(alpha)
            )
        }
    }
}
