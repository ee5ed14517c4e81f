/*
 * Changes a story's visibility through the view model's use case. On success it sets
 * visibleTypeState, sends the parent a copy of the story with the new level (flagged false),
 * toasts a localized message naming the option's label, then calls onSuccess. On failure it only
 * passes the message to onFailure.
 */
package app.story.feed

import zendario.widget.PermissionLevel
import app.jalrarel.VisibilityResult
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils

/**
 * LAMBDA: 更改可见性
 */
internal class VisibilityChangeLambda(
    private val viewModel: BrinoNexCardViewModel,
    private val visibilityOption: PermissionLevel,
    private val onSuccess: () -> Unit,
    private val onFailure: (String) -> Unit,
) {
    suspend operator fun invoke() {
        with(viewModel) {
            val item = brinoNexItem
            val storyId = item.baseStory.storyId
            val newLevel = visibilityOption.level
            when (val result = visibleSettingUseCase.updateVisibility(storyId, newLevel)) {
                is VisibilityResult.Success -> {
                    visibleTypeState.value = visibilityOption.level
                    // 通过回调同步更新后的故事数据
                    val updatedStory = item.baseStory.copy(visibleType = newLevel)
                    onStoryRefreshCallBack?.invoke(Pair(updatedStory, false))
                    ToastUtils.shortToast(LocaleStrings.getString(
                        HomeStringIds.home_feed_visibility_changed,
                        LocaleStrings.getString(visibilityOption.labelRes)
                    ))
                    // onSuccess runs after the callback and the toast, so callers see the parent
                    // already told of the new story.
                    onSuccess()
                }
                is VisibilityResult.Failure -> onFailure(result.message)
            }
        }
    }
}
