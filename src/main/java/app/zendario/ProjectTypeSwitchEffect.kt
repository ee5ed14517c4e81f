/*
 * Applies the effects of switching the shown story type. It writes a flag into the view model's
 * preview flow, passes the same flag to playback, and then runs type-specific setup. For
 * PREVIEW_TYPE it initialises the music list for the current project, launches preview-enter
 * tracking in the view model scope, and can mark the preview ready after 50 ms. For AI_CHAT_TYPE
 * it can mark the chat round as ended and may change the tab.
 */
package app.zendario

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.creator.CreatorProject
import app.creator.CreatorProjectType
import app.media.dubbing.DubbingPlaybackViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.music.MusicListViewModel
import zendario.state.ZendaRioUiState
import app.story.model.StoryType

internal class `ProjectTypeSwitchEffect`(
    private val type: StoryType,
    private val musicListViewModel: MusicListViewModel,
    private val viewModel: ZendaRioViewModel,
    private val shouldDelayReveal: Boolean,
    private val resetChatHistory: Boolean,
    private val tabIndex: Int?,
    private val playbackViewModel: DubbingPlaybackViewModel,
    private val projectState: State<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The flag is true for every type except PREVIEW_TYPE.
        val isPreview = type != StoryType.PREVIEW_TYPE
        val flowState = viewModel.previewFlowHolder().previewFlow
        var oldValue: Boolean
        // The compare-and-set loop replaces the flow value atomically, retrying if another writer
        // changed it between the read and the write.
        do {
            oldValue = flowState.value
        } while (!flowState.compareAndSet(oldValue, isPreview))

        playbackViewModel.onPlayingChanged(isPreview)

        when (type) {
            StoryType.PREVIEW_TYPE -> {
                val creatorProject = CreatorProject(CreatorProjectType.TYPE_PROJECT, projectState.value)
                musicListViewModel.init(creatorProject)
                viewModel.viewModelScope.launch(block = TrackCreatorPreviewEnterLambda(viewModel = viewModel))
                if (shouldDelayReveal) {
                    delay(50L)
                    viewModel.setPreviewReady(true)
                }
            }
            StoryType.AI_CHAT_TYPE -> {
                if (resetChatHistory) {
                    // skip update
                } else {
                    val uiFlow = viewModel.aiUiStateFlow
                    var uiOld: ZendaRioUiState
                    do {
                        uiOld = uiFlow.value
                    } while (!uiFlow.compareAndSet(uiOld, uiOld.copy(isRoundEnd = true)))
                }
                // Any index other than 0, including null, switches to tab 1.
                if (tabIndex != 0) {
                    viewModel.setTabIndex(1)
                }
            }
            else -> {
                // no-op
            }
        }
    }
}
