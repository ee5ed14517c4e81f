/*
 * Renders one pager page by looking up the page index in the audio state's tab list. It shows the
 * dubbing character content or the music list and tells either one whether it is the pager's
 * current page.
 */
package app.dubbing.tabs

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.collectors.DubbingCharacterContent
import app.collectors.DubbingViewModel
import app.music.MusicListViewModel
import com.callelor.moment.common.bean.dubbing.DubbingCharacter

class PagerContentSlot(
    val pagerState: PagerState,
    val viewModel: DubbingViewModel,
    val onSelect: (DubbingCharacter) -> Unit,
    val musicViewModel: MusicListViewModel,
    val audioState: State<AudioSettingUiState>,
) {

    @Composable
    operator fun invoke(
        scope: PagerScope,
        page: Int,
    ) {
        // 页码超出标签列表时不渲染任何内容
        val pageType = audioState.value.tabInfoList.getOrNull(page) ?: return
        // Only the page equal to pagerState.currentPage gets true, and the value is read again on
        // each recomposition.
        val isCurrent = page == pagerState.currentPage
        when (pageType) {
            AudioType.DUBBING -> {
                DubbingCharacterContent(
                    isCurrent,
                    viewModel,
                    onSelect,
                )
            }
            AudioType.MUSIC -> {
                MusicListPage(
                    musicViewModel,
                    isCurrent,
                )
            }
        }
    }
}
