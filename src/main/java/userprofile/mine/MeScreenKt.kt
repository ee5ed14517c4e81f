/*
 * Composes the Me tab. MeScreen takes MeViewModel, its PointsViewModel and MineProfileViewModel,
 * collects their flows as state and passes them to UserProfileScreen. It then shows the nickname,
 * recharge and points-detail overlays according to the flags in MeUiState. The internal functions
 * below are the callbacks those overlays receive. Each one flips a MeUiState flag or launches work
 * in a view model's scope, so the change comes back through uiStateFlow and triggers
 * recomposition.
 */
@file:JvmName("MeScreenKt")

package userprofile.mine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.UserSessionParam
import app.common.adapters.MainTabScreen
import app.main.MainViewModels
import app.moment.tasks.SuspendTaskLambda
import app.moment.tasks.launch
import app.zendario.ScreenActionCoroutine
import app.profile.MineProfileViewModel
import app.profile.UserProfileViewModel
import app.profile.OwnershipType
import app.profile.UserProfileScreen
import app.profile.nick.NickNameEditDialog
import app.profile.nick.NickNameEditViewModel
import app.profile.points.PointsViewModel
import ltyb.UserSession
import zenrobex.CreatorActionRunner
import com.callelor.moment.common.bean.user.UserProfile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import points.PointsDetailOverlay
import detail.DetailState
import points2.PointRechargeOverLay

@Composable
public fun MeScreen(source: String, onSettingsClick: () -> Unit, onSecondaryClick: () -> Unit = {}, onNavigationToUserFeed: (MineProfileViewModel, Int) -> Unit, navigateToAiPhoto: () -> Unit, navigateToNotification: () -> Unit, navigateToAvatarPreview: (String, OwnershipType) -> Unit, navigateToAvatarCrop: (AvatarCropInitParam) -> Unit, navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit, navigateToFollowList: (String, String) -> Unit) {
    // remember keeps the first instance across recompositions, so the flows collected below always
    // come from the same view model.
    val meViewModel: MeViewModel = remember { MainViewModels.getSyncViewModel() }
    val repository: PointsViewModel = meViewModel.repository
    // Each collectAsState recomposes this screen when its flow emits, so changing a MeUiState flag
    // is enough to show or hide an overlay.
    val redDotCount by meViewModel.redDotCount.collectAsState()
    val uiState by meViewModel.uiStateFlow.collectAsState()
    val pointsUiState by repository.pointsUiState.collectAsState()
    val profileViewModel: MineProfileViewModel = remember { MainViewModels.getMineProfileViewModel() }
    // The key is the constant Unit, so the block is launched once when MeScreen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit, CreatorActionRunner(repository, null, 1))
    MainTabScreen(noBottomPadding = true, content = {
        val eventHandler: MeEventHandler = remember { MeEventHandler(repository, meViewModel) }
        val userSessionParam: UserSessionParam = remember { UserSessionParam(source, UserSession.currentUserId()) }
        UserProfileScreen(userSession = userSessionParam, ownershipType = OwnershipType.TYPY_MINE, points = pointsUiState, onSettingsClick = onSettingsClick, onSecondaryClick = onSecondaryClick, onNavigationToUserFeed = onNavigationToUserFeed, isCurrentPage = true, isFromNotification = true, gosBS = false, navigateToAiPhoto = navigateToAiPhoto, count = redDotCount, onRightIconClick = remember(navigateToNotification) { { invokeCallback(navigateToNotification) } }, navigateToAvatarPreview = navigateToAvatarPreview, navigateToAvatarCrop = navigateToAvatarCrop, navigateToAlbumPicker = navigateToAlbumPicker, navigateToFollowList = navigateToFollowList, eventHandler = eventHandler)
        if (uiState.showNicknameDialog) {
            // This block runs on every recomposition while showNicknameDialog is true, so the
            // profile and the prefilled fields are written again each time.
            val nickNameEditViewModel: NickNameEditViewModel = meViewModel.nickNameEditViewModel
            // This reads the profile's current value once, without collecting it, so a later
            // profile change only reaches the dialog on the next recomposition.
            val userProfile: UserProfile? = MainViewModels.getMineProfileViewModel().userProfile.value
            nickNameEditViewModel.userProfile = userProfile
            // Prefill the edit state with the pending drafts, falling back to the current profile
            nickNameEditViewModel.mutableUiState.update {
                // With nickNameDraft null and the profile nickname "Ann", nickName becomes "Ann".
                // With draft "Bo", it stays "Bo" whatever the profile holds.
                it.copy(
                    nickName = nickNameEditViewModel.nickNameDraft ?: userProfile?.nickname ?: "",
                    avatarUrl = nickNameEditViewModel.avatarUrlDraft ?: userProfile?.avatar ?: ""
                )
            }
            // The remember keys keep both lambdas stable while the view models are unchanged.
            // onModifySuccess saves, then resets the edit state, which also hides the dialog.
            NickNameEditDialog(viewModel = meViewModel.nickNameEditViewModel, onClose = remember(meViewModel) { { resetNicknameEditFromMe(meViewModel) } }, onModifySuccess = remember(profileViewModel, meViewModel) { { newName: String, avatarUrl: String -> saveProfile(profileViewModel, meViewModel, newName, avatarUrl) } }, navigateToAlbumPicker = navigateToAlbumPicker, navigateToAvatarCrop = navigateToAvatarCrop)
        }
        if (uiState.showReChargeDialog) {
            // Both overlays get the same PointsViewModel that feeds pointsUiState. onTopUpClick
            // only clears showReChargeDialog, while onRechargeClick launches a task in
            // MeViewModel's scope.
            PointRechargeOverLay(ed = repository, detailState = DetailState("mine"), onTopUpClick = remember(meViewModel) { { hideRechargeDialog(meViewModel) } }, onRechargeClick = remember(meViewModel) { { refreshProfile(meViewModel) } })
        }
        if (uiState.showPointsDetailDialog) {
            // onOpenRechargeDialog only clears showPointsDetailDialog. Nothing here sets
            // showReChargeDialog.
            PointsDetailOverlay(ed = repository, detailState = DetailState("mine"), onOpenRechargeDialog = remember(meViewModel) { { hidePointsDetailDialog(meViewModel) } })
        }
    })
}

internal fun hideRechargeDialog(meViewModel: MeViewModel) {
    meViewModel.setReChargeDialogVisible(false)
}

/**
 * This backs onRightIconClick. It is remembered per navigateToNotification, so a new navigation
 * callback produces a new click lambda.
 */
internal fun invokeCallback(callback: () -> Unit) {
    callback.invoke()
}

internal fun saveProfile(profileViewModel: MineProfileViewModel, meViewModel: MeViewModel, newName: String, avatarUrl: String) {
    // launch returns at once, so the reset on the next line runs before the save coroutine
    // completes.
    profileViewModel.viewModelScope.launch(block = ScreenActionCoroutine(profileViewModel, newName, avatarUrl, null, 24))
    // Clearing the drafts here means that the next time the dialog opens, it prefills from the
    // profile rather than from the last edit.
    meViewModel.resetNicknameEdit()
}

internal fun resetNicknameEditFromMe(meViewModel: MeViewModel) {
    meViewModel.resetNicknameEdit()
}

internal fun hidePointsDetailDialog(meViewModel: MeViewModel) {
    // This writes the mutable flow directly. There is no setter for this flag, unlike
    // setReChargeDialogVisible.
    meViewModel.uiState.update { it.copy(showPointsDetailDialog = false) }
}

internal fun refreshProfile(meViewModel: MeViewModel) {
    // The task runs in MeViewModel's scope, so it is cancelled when that view model is cleared.
    meViewModel.viewModelScope.launch(block = SuspendTaskLambda(meViewModel, null, 24))
}

/** MeScreen's default secondary-click callback. */
fun doNothing(): Any = Unit

/** MeScreen's restart: composes it again with the same arguments. */
fun updateMeScreen(
    source: String,
    onSettingsClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onNavigationToUserFeed: (UserProfileViewModel, Int) -> Unit,
    navigateToAiPhoto: () -> Unit,
    navigateToNotification: () -> Unit,
    navigateToAvatarPreview: (String, OwnershipType) -> Unit,
    navigateToAvatarCrop: (AvatarCropInitParam) -> Unit,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit,
    navigateToFollowList: (String, String) -> Unit,
    changed: Int,
    defaults: Int,
    composer: androidx.compose.runtime.Composer,
    force: Int,
): Unit? {
    // This wraps the MeScreen call with the same ten arguments, so that it can be invoked with an
    // explicit composer.
    val content: @Composable () -> Unit = {
        MeScreen(source, onSettingsClick, onSecondaryClick, onNavigationToUserFeed, navigateToAiPhoto, navigateToNotification,
            navigateToAvatarPreview, navigateToAvatarCrop, navigateToAlbumPicker, navigateToFollowList)
    }
    // The cast makes the lambda callable with the composer and a flags value; changed or 1 sets
    // the lowest bit of changed before the call.
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
