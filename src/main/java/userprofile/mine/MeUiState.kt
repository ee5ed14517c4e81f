/*
 * Holds the Me screen's three overlay flags and the profile-loading flag.
 */
package userprofile.mine

public data class MeUiState(val showNicknameDialog: Boolean = false, val showReChargeDialog: Boolean = false, val showPointsDetailDialog: Boolean = false, val userLoading: Boolean = false)
