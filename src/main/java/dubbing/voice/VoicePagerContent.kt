/*
 * Composes one page of the voice pager. It looks up the tab at the page index and gets a
 * VoicePageViewModel keyed by character and tab from the current ViewModelStoreOwner. It then
 * works out which voice to preselect and the index to pass, and renders VoicePageContent with the
 * shared VoiceTrialViewModel. The reload callback is remembered, so it survives recomposition
 * until viewModel changes.
 */
package dubbing.voice

import android.support.v4.media.StringJoins
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import dimens.AddStoryDimens
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import selection.VoiceSelection
import app.audiocache.UiHelpers
import app.dubbing.voice.VoicePageContent
import app.dubbing.voice.VoicePageViewModel

class VoicePagerContent(
    val character: DubbingCharacter,
    val tabIndex: Int,
    val offset: Float,
    val selectedVoice: VoiceItem?,
    val viewModel: VoiceTrialViewModel,
    val selectedIds: Set<String>,
    val tabsState: State<VoiceUiState>,
    val selectedState: State<String?>,
    val pageIndexState: MutableIntState
) : (PagerScope, Int, Composer, Int) -> Unit {

    override fun invoke(pagerScope: PagerScope, idx: Int, composer: Composer, mask: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1363395717,
                mask,
                -1,
                "com.callelor.moment.home.page.zendario.audio.voice.VoiceContent.<anonymous>.<anonymous> (VoiceContent.kt:222)"
            )
        }
        // A page index with no matching tab, such as during a tab-list shrink, draws nothing and
        // closes the trace before returning.
        val tabInfo = tabsState.value.tabs.getOrNull(idx)
        if (tabInfo == null) {
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }

        val charName = character.name
        val tabValue = tabInfo.value
        // The key joins the character name and tab value, so each character and tab pair gets its
        // own VoicePageViewModel in the store. Switching character therefore does not reuse
        // another character's page state.
        val key = StringJoins.join(charName, "_", tabValue)
        val ownerLookup: @Composable () -> ViewModelStoreOwner? = { LocalViewModelStoreOwner.current }
        // A page view model cannot be created without a store owner, so composition fails here
        // rather than continue without one.
        @Suppress("UNCHECKED_CAST")
        val vsOwner: ViewModelStoreOwner = (ownerLookup as (Composer, Int) -> ViewModelStoreOwner?)(composer, 6)
            ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        // Owners that provide default creation extras pass them on to viewModel; any other owner
        // gets CreationExtras.Empty.
        val factory: CreationExtras = if (vsOwner is HasDefaultViewModelProviderFactory) {
            vsOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val pageViewModelLookup: @Composable () -> VoicePageViewModel = {
            viewModel(VoicePageViewModel::class, vsOwner, key, null, factory)
        }
        @Suppress("UNCHECKED_CAST")
        val pageViewModel = (pageViewModelLookup as (Composer, Int) -> VoicePageViewModel)(composer, 0)

        val currentSelection = selectedState.value
        val voiceSelection = VoiceSelection(tabInfo, currentSelection, character, tabIndex)
        // The slide animation offset from AddStoryDimens is added to offset and then passed to
        // UiHelpers.adjustDp with 12.
        val offsetVal = UiHelpers.adjustDp(12, (AddStoryDimens.getSlideAnimOffset() + offset).dp.value)

        // Cloned voices are preselected on the "my" tab, all other voices on the "recommend" tab.
        val pageSelectedVoice: VoiceItem? =
            if (tabInfo.value == "my" && selectedVoice?.isCloned == true) {
                selectedVoice
            } else if (tabInfo.value == "recommend" && selectedVoice?.isCloned != true) {
                selectedVoice
            } else {
                null
            }

        // ReloadFunction0 is rebuilt only when the viewModel instance changes or the slot is
        // empty, so VoicePageContent keeps getting the same callback across recompositions.
        val startSampleCreation = composer.changedInstance(viewModel)
        val startSampleCreationValue = composer.rememberedValue()
        val startSampleCreationFn = if (startSampleCreation || startSampleCreationValue === Composer.Empty) {
            val newFn = ReloadFunction0(viewModel, 0)
            composer.updateRememberedValue(newFn)
            newFn
        } else {
            startSampleCreationValue
        }

        // Only the "my" tab receives the live pageIndexState value; every other tab receives 0.
        val skipEnglishTab: Int =
            if (tabInfo.value == "my") {
                pageIndexState.intValue
            } else {
                0
            }

        // VoicePageContent is called inline within this composer, with the remembered callback
        // cast back to a plain function.
        val pageContent: @Composable () -> Unit = {
            VoicePageContent(
                voiceSelection,
                offsetVal,
                pageSelectedVoice,
                pageViewModel,
                viewModel,
                selectedIds,
                startSampleCreationFn as () -> Unit,
                skipEnglishTab
            )
        }
        @Suppress("UNCHECKED_CAST")
        (pageContent as (Composer, Int) -> Unit)(composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
