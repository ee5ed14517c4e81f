package app.music

import kotlinx.coroutines.CoroutineScope

/** The save dialog's confirm: saves the panel's music setting, then runs [onDone]. */
class MusicConfirmCoroutine(
    private val viewModel: MusicListViewModel,
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.saveMusicSetting(onDone)
}
