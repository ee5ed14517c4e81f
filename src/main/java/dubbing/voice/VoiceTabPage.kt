package dubbing.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.compose.viewModel as composeViewModel
import app.dubbing.voice.VoicePageContent
import app.dubbing.voice.VoicePageViewModel
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import dimens.AddStoryDimens
import selection.VoiceSelection
import zendario.state.ZendaRioUiState

/**
 * One page of the voice panel: the voices of [tabInfo] for [character], with the character's
 * current voice on top of the page it belongs to ("my" for cloned voices, else "recommend").
 */
@Composable
internal fun VoiceTabPage(
    tabInfo: VoiceTabInfo?,
    character: DubbingCharacter,
    index: Int,
    bottomSpace: Dp,
    initialVoice: VoiceItem?,
    viewModel: VoiceTrialViewModel,
    selected: Set<String>,
    creatorUiState: ZendaRioUiState,
    selectedTabState: MutableIntState,
) {
    // The page loads once, for the project of the creator that VoiceContent binds the panel to.
    if (tabInfo == null || viewModel.creatorParams == null) return
    val pageViewModel = composeViewModel<VoicePageViewModel>(key = "voice_page_${index}_${tabInfo.value}")
    val canClone = tabInfo.value in VoiceTabInfo.CLONE_VOICE_SUPPORTED_TABS
    VoicePageContent(
        param = VoiceSelection(tabInfo, viewModel.creatorParams?.projectId?.value.orEmpty(), character),
        // The clone button floats over the bottom of the clone tabs, so their last row clears it.
        bottomPadding = if (canClone) bottomSpace + AddStoryDimens.buttonHeight + bottomSpace else bottomSpace,
        item = initialVoice?.takeIf { (it.isCloned == true) == (tabInfo.value == "my") },
        viewModel = pageViewModel,
        voiceViewModel = viewModel,
        selectedIds = selected,
        onClick = if (canClone) ({ viewModel.onCloneVoiceClick() }) else null,
    )
}
