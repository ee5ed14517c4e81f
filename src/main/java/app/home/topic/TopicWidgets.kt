@file:JvmName("TopicWidgets")

package app.home.topic

import androidx.compose.runtime.Composable

/** TopicSkeletonItem's restart: composes it again. */
@Composable
fun recomposeTopic(changed: Int): Any {
    TopicSkeletonItem()
    return Unit
}
