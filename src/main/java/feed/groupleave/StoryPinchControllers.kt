/*
 * Keeps one zoom state per story: remember keyed on storyId gives a fresh, unscaled
 * StoryPinchState whenever the id changes.
 */
package feed.groupleave

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

const val MIN_PINCH_SCALE = 1f / 3f
const val MAX_PINCH_SCALE = 3f

/**
 * 双指捏合缩放：每个 story 独立一份 [StoryPinchState]，key 用 storyId。
 */
@Composable
fun rememberStoryPinchController(storyId: String): StoryPinchState {
    return remember(storyId) { StoryPinchState() }
}
