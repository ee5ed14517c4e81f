package userprofile.mine

import app.profile.points.PointsViewModel
import kotlinx.coroutines.flow.update

/**
 * Clicks on the Me page that open its own overlays: the nickname editor, the points detail
 * (balance refreshed on opening) and the recharge panel.
 */
class MeEventHandler(private val pointsViewModel: PointsViewModel, private val meViewModel: MeViewModel) {

    fun onEditProfileClick() {
        meViewModel.uiState.update { it.copy(showNicknameDialog = true) }
    }

    fun onPointsClick() {
        pointsViewModel.loadPineconesData()
        meViewModel.uiState.update { it.copy(showPointsDetailDialog = true) }
    }

    fun onRechargeClick() {
        meViewModel.setReChargeDialogVisible(true)
    }
}
