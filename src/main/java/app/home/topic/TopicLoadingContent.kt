/*
 * Shows a loading placeholder for the topic screen. A full-size box holds a list that the user
 * cannot scroll, padded 16 dp at the top, whose content comes from app.main.ListItemMapper(11)
 * applied to the list scope. An ImageLoadingCard is laid over the list and given the window width.
 * addSkeletonItems and skeletonKey build twenty keyed skeleton rows in a matching key format.
 */
package app.home.topic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp

import app.feed.gesture.ImageLoadingCard

@Composable
fun TopicLoadingContent(modifier: Modifier) {
    // containerSize is in pixels, so it is converted with the current density; for example, 1080
    // px at density 3 gives 360 dp.
    val screenWidth = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 16.dp),
            userScrollEnabled = false
        ) {
            app.main.ListItemMapper(11).invoke(this)
        }
        // Declared after the list inside the Box, so it is drawn on top of the list at the
        // top-start corner.
        ImageLoadingCard(containerWidth = screenWidth)
    }
}

fun addSkeletonItems(scope: LazyListScope): Any {
    // Keys run from "topic_skeleton_0" to "topic_skeleton_19", which keeps the items stable across
    // recompositions.
    scope.items(
        count = 20,
        key = { index -> "topic_skeleton_$index" }
    ) {
        TopicSkeletonItem()
    }
    return Unit
}

/**
 * Must stay in the same format as the key lambda in addSkeletonItems so that callers can find
 * those items.
 */
fun skeletonKey(index: Int): Any = "topic_skeleton_$index"
