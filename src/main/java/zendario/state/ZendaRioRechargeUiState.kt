package zendario.state

/**
 * Defaults describe the idle screen: no overlays, no dialog, zero points.
 */
data class ZendaRioRechargeUiState(
    val showPointsDetailOverlay: Boolean = false,
    val showStoryUnlockOverlay: Boolean = false,
    val showLoadingDialog: Boolean = false,
    val rechargeOverlayShowType: ErrorKind? = null,
    val remainCostPoints: Int = 0
)

/** [ZendaRioRechargeUiState.copy] with showLoadingDialog under the name the loading overlay sets it by. */
fun ZendaRioRechargeUiState.copy(showLoadingOverlay: Boolean) = copy(showLoadingDialog = showLoadingOverlay)
