/*
 * On disposal, resets the view model: selectedTab to -1, stories to an empty list, the event flow
 * to a new ActionClickCallback, and isActive in the UI state to false.
 */
package app.profile

import androidx.compose.runtime.DisposableEffectResult
import app.profile.AvatarAnimationState as ActionClickCallback
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.flow.update

class ProfileStateReset(
    private val viewModel: UserProfileViewModel,
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.selectedTab = -1
        viewModel.stories = emptyList<BaseStory>()
        viewModel.mutableEvent.update { ActionClickCallback() }
        viewModel.mutableUiState.update { it.copy(isActive = false) }
    }
}
