package app.music

import com.callelor.moment.common.bean.audio.MusicInfo
import kotlinx.coroutines.CoroutineScope

/** Selects [music] in the panel, as [MusicListViewModel.selectMusic] with the same flags. */
class SelectMusicAction(
    private val viewModel: MusicListViewModel,
    private val music: MusicInfo,
    private val fromUser: Boolean,
    private val stopPlayback: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.selectMusic(music, fromUser, stopPlayback)
}
