package app.music


import com.callelor.moment.common.bean.audio.MusicInfo

/**
 * isMusicEnable has three states: true, false and null. Only true lets the selected music's audio
 * URL drive the trial player.
 */
data class MusicListUiState(
    val isVisible: Boolean = false,
    val musicList: List<MusicInfo> = emptyList(),
    val isMusicEnable: Boolean? = null,
    val selectedMusic: MusicInfo? = null,
    val musicParam: MusicParam = MusicParam.empty,
    val isLoadingPage: Boolean = true,
    val isErrorPage: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMoreData: Boolean = false
) {
    /** [selectedMusic] under the name the audio tab's click action reads it by. */
    val currentMusic: MusicInfo? get() = selectedMusic
}
