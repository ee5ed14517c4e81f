/*
 * MeViewModel holds the Me screen's overlay flags in one state flow and owns the points and
 * nickname-edit view models that the screen uses. Its red-dot count is taken from the progress
 * view model. It registers itself as a push listener in init and removes itself in onCleared.
 * While the Me destination is current, generation results and image-redraw pushes make it reload
 * the user's own profile.
 */
package userprofile.mine

import androidx.lifecycle.ViewModel
import app.functions2.NavigationTracker
import app.main.MainViewModels
import app.profile.nick.NickNameEditViewModel
import app.profile.points.PointsViewModel
import com.callelor.moment.common.bean.push.MainRedDotCount
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.isGenerateResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.MeKey as MeDestination
import push.PushDispatcher
import push.PushListener

public class MeViewModel : ViewModel(), PushListener {
    /**
     * lazy creates this on first access, for example when the nickname dialog first composes or
     * when resetNicknameEdit runs.
     */
    public val nickNameEditViewModel: NickNameEditViewModel by lazy { NickNameEditViewModel() }
    public val repository: PointsViewModel = PointsViewModel()

    /** [repository] under the name the recharge header and ZenroBex read. */
    public val pointsViewModel: PointsViewModel get() = repository
    public val uiState: MutableStateFlow<MeUiState> = MutableStateFlow(MeUiState())
    /**
     * Both properties expose one flow: the screen reads uiStateFlow, and writes go through
     * uiState.
     */
    public val uiStateFlow: StateFlow<MeUiState> = uiState.asStateFlow()
    public val redDotCount: StateFlow<MainRedDotCount>

    init {
        // This assigns the progress view model's flow itself, so both view models expose the same
        // counts.
        this.redDotCount = MainViewModels.getProgressViewModel().redDotCount
        PushDispatcher.addListener(this)
    }

    public override fun dispatchPushMessage(message: PushMessage) {
    }

    public override fun onPushMessageArrived(message: PushMessage) {
        val pushData = message.pushMessageData
        if (pushData == null) {
            return
        }
        // A push that arrives on another screen is ignored here, even if it carries a generation
        // result.
        if (NavigationTracker.currentDestination() is MeDestination) {
            if (pushData.isGenerateResult() || pushData.label == "single_image_redraw_finish") {
                MainViewModels.getMineProfileViewModel().reloadMyProfile()
            }
        }
    }

    public fun resetNicknameEdit() {
        // The dialog is hidden first. Then the drafts are cleared, so that reopening it prefills
        // from the profile.
        uiState.update { it.copy(showNicknameDialog = false) }
        val nickNameEditViewModel = this.nickNameEditViewModel
        nickNameEditViewModel.nickNameDraft = null
        nickNameEditViewModel.avatarUrlDraft = null
        nickNameEditViewModel.mutableUiState.update { it.copy(isDismissed = true) }
    }

    /**
     * Reloads the balance and the own profile, e.g. after a recharge; userLoading covers the
     * reload.
     */
    public fun reload(isRefresh: Boolean) {
        repository.loadPineconesData()
        MainViewModels.getMineProfileViewModel().reloadMyProfile()
        // userLoading is set after both loads start. A false isRefresh clears it.
        uiState.update { it.copy(userLoading = isRefresh) }
    }

    public fun setReChargeDialogVisible(visible: Boolean) {
        uiState.update { it.copy(showReChargeDialog = visible) }
    }

    public override fun onCleared() {
        // This undoes the addListener call in init.
        PushDispatcher.removeListener(this)
    }

    public companion object {
        private const val TAG: String = "MeViewModel"

        /**
         * Each call returns a new instance, separate from the lazy nickNameEditViewModel.
         */
        @JvmStatic public fun createNickNameEditViewModel(): NickNameEditViewModel = NickNameEditViewModel()
    }
}
