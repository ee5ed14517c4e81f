/*
 * Holds crop screen UI state, currently just the save-loading flag.
 */
package role.crop

data class RoleCropUiState(
    val showSaveLoading: Boolean = false,
)
