package dubbing.voice

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.Dp
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import zendario.state.ZendaRioUiState

/**
 * One page of the voice panel: [VoicePagerContent] draws the voices of [tabInfo] for [character]
 * (the pager's page of that tab), for the project of the creator that VoiceContent binds the panel
 * to, [bottomSpace] as its offset and [selectedTabState] as its page index state.
 */
@Composable
internal fun PagerScope.VoiceTabPage(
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
    // The page loads once, so it waits for the creator that VoiceContent binds the panel to.
    val creator = viewModel.creatorParams ?: return
    val tabsState = viewModel.uiState.collectAsState()
    val projectIdState = creator.projectId.collectAsState()
    val page = tabsState.value.tabInfoList.indexOf(tabInfo)
    val content = VoicePagerContent(
        character,
        index,
        bottomSpace.value,
        initialVoice,
        viewModel,
        selected,
        tabsState,
        projectIdState,
        selectedTabState,
    ) as @Composable PagerScope.(Int) -> Unit
    this.content(page)
}
