/*
 * Bundles a voice panel state with whether the view is resumed, for deciding trial playback.
 */
package dubbing.voice

/**
 * Trial playback plays only while the view is resumed and a sample path is set.
 */
internal data class VoiceTrialPlaybackCondition(
    val uiState: VoiceUiState,
    val isViewResumed: Boolean,
)
