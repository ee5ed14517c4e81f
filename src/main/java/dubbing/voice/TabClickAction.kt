/*
 * Click handler for one voice tab. It reports a voice_selection_panel_click event carrying the tab
 * and character names, then launches a coroutine in scope that scrolls pagerState to index.
 */
package dubbing.voice

import app.zendario.PagerScrollCoroutine
import app.analytics2.AppLogEventBuilder
import androidx.compose.foundation.pager.PagerState
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabClickAction(
    val owner: VoiceTrialViewModel,
    val tab: VoiceTabInfo,
    val scope: CoroutineScope,
    val pagerState: PagerState,
    val index: Int
) : () -> Unit {

    override fun invoke() {

        // A missing tab value or character name is sent as an empty string; the event is not
        // skipped.
        val tabName = tab.value ?: ""

        val voiceViewModel = owner

        val charName = voiceViewModel.character?.name ?: ""

        val eventBuilder = AppLogEventBuilder.create(
            "voice_selection_panel_click",
            "click_name",
            "tab"
        )
        eventBuilder.putString("tab_name", tabName)
        eventBuilder.putString("character_name", charName)

        val creator = voiceViewModel.zendaRioViewModel
        // Creator base fields are added only when zendaRioViewModel is non-null.
        if (creator != null) {
            eventBuilder.putAll(creator.buildCreatorBaseMap())
        }

        eventBuilder.buildAndReport()

        // The scroll runs in scope, so the event is reported before the scroll starts and invoke
        // returns without waiting for it.
        scope.launch { PagerScrollCoroutine(2, pagerState, index).run() }
    }
}
