/*
 * A single flow collector whose behaviour depends on kind. At each emit, source and holder are
 * cast to the types that branch expects, so a wrong pairing fails with a ClassCastException. Kind
 * 0 takes lists of visible story positions and reports a "group_show" event once per story id.
 * Kind 1 takes a scroll offset in pixels and switches the profile's avatar and follow-button
 * visibility. Any other kind calls source as a callback whenever the holder's AsrState is not
 * IDLE.
 */
package app.topic2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.callelor.moment.common.bean.user.BaseStory

import app.analytics2.AppLogEventBuilder
import app.layout.LayoutDimens
import app.profile.AvatarAnimationState
import app.profile.UserProfileViewModel
import app.voice2.AsrState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// kind 0: story exposure reporting, 1: profile scroll offset, otherwise: ASR button trigger
class ExposureCollector(
    val kind: Int,
    val source: Any,
    val holder: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (value as List<Int>).forEach { visiblePosition ->
                    val currentStories = (source as State<List<BaseStory>>).value
                    // Positions past the end of the current list are skipped; for example,
                    // position 5 with only 3 stories loaded.
                    val story = currentStories.getOrNull(visiblePosition) ?: return@forEach
                    if (story.storyId.isBlank()) return@forEach
                    val viewModel = holder as TopicDetailViewModel
                    // add returns false for an id already in the set, so each story id passes this
                    // point at most once for the life of that set.
                    if (!viewModel.reportedGroupShowIds.add(story.storyId)) return@forEach
                    // The id has already been recorded here, so a story seen while topicItem is
                    // null is not reported later either.
                    val topicItem = viewModel.uiStateFlow.value.topicItem ?: return@forEach
                    if (viewModel.isInspirationPage()) {
                        // The index is 1-based, so visible position 0 is reported as "1".
                        AppLogEventBuilder("group_show", "current_page", "inspiration_aggregation")
                            .putString("group_id", story.storyId)
                            .putString("root_id", topicItem.rootId)
                            .putString("index", (visiblePosition + 1).toString())
                            .putString("show_type", "full")
                            .reportAsync()
                    } else {
                        // The topic-detail event carries the topic id and title in place of the
                        // root id and index.
                        AppLogEventBuilder("group_show", "current_page", "topic_detail").apply {
                            putString("topic_id", topicItem.topicId)
                            putString("title", topicItem.title)
                            putString("group_id", story.storyId)
                            putString("show_type", "full")
                        }.reportAsync()
                    }
                }
            }
            1 -> {
                val offset = value as Int
                val density = source as Density
                val profile = holder as UserProfileViewModel
                // Int.MAX_VALUE forces the flag on. Otherwise the dp threshold is turned into
                // pixels; for example, 100 dp at density 3 gives 300 px, so an offset of 301 shows
                // the avatar.
                val shouldShowAvatar = offset == Int.MAX_VALUE || offset > with(density) {
                    Dp(LayoutDimens.getUserProfileSmallAvatarScrollOffset()).toPx()
                }
                // Writes only when the value changes, so repeated offsets on the same side of the
                // threshold cause no state update.
                if (shouldShowAvatar != profile.avatarAnimationState.value.shouldShowAvatar) {
                    profile.avatarAnimationState.update { AvatarAnimationState(shouldShowAvatar) }
                }
                val shouldShowFollow = offset == Int.MAX_VALUE || offset > with(density) {
                    Dp(LayoutDimens.getUserProfileFollowButtonScrollOffset()).toPx()
                }
                // Same change-only rule for the follow action, using a copy so the other UI state
                // fields are kept.
                if (shouldShowFollow != profile.mutableUiState.value.enableShowFollowActionState) {
                    profile.mutableUiState.update { it.copy(enableShowFollowActionState = shouldShowFollow) }
                }
            }
            else -> @Suppress("UNCHECKED_CAST") if ((holder as MutableState<AsrState>).value != AsrState.IDLE) (source as () -> Unit)()
        }
    }
}
