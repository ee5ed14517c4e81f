/*
 * Immutable UI state for the audio settings panel: it starts hidden, with a single music tab
 * selected at index zero, and idle.
 */
package app.dubbing.tabs

data class AudioSettingUiState(
    val isVisible: Boolean = false,
    val tabInfoList: List<AudioType> = listOf(AudioType.MUSIC),
    val selectedIndex: Int = 0,
    val showDubbingChangConfirmOverlay: Boolean = false,
    val showLoadingDialog: Boolean = false,
    val regenerateState: LoadState = LoadState.IDLE,
)
