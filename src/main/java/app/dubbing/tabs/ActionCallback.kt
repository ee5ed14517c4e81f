/*
 * Packs a click handler into one object with three untyped slots (subject, host, target) and an
 * integer kind. When called, it picks a branch by kind and casts the slots to the types that
 * branch expects. Those branches cover the dubbing and music tabs, voice trial selection with
 * analytics, style reference removal, the music panel's cancel and confirm, author style source
 * flags, comment submit, card clicks, login and share-sheet follow toggles. The secondary
 * constructors only reorder arguments into the slots their branch reads.
 */
package app.dubbing.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import app.analytics2.AppLogEventBuilder
import app.analytics2.PageTracker
import app.music.MusicParam
import app.media.MediaFeatureConfig
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.music.MusicListViewModel
import app.music.MusicPanelMode
import app.music.SelectMusicAction
import app.music.MusicConfirmCoroutine
import app.comment2.CommentViewModel
import app.comment2.CommentSubmitCoroutine
import app.story.feed.BrinoNexCardViewModel
import app.brinonex.ClickType
import app.brinonex.BrinoNexConfig
import app.login.LoginViewModel
import app.bridge.LoginInitParam as LoginParams
import app.picker.ShareSheetState
import app.picker.PickerItem
import app.collectors.DubbingViewModel
import app.collectors.ToggleVoiceCoroutine
import app.tabs.TabSelection
import dubbing.voice.VoiceTrialViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 按 [kind] 分派的点击回调，三个字段的含义随 [kind] 而定。
 */
class ActionCallback(
    val subject: Any?,
    val host: Any?,
    val target: Any?,
    val kind: Int,
) : () -> Unit {

    /**
     * Puts character in subject, viewModel in host and onSelect in target with kind 1, which is
     * the layout that branch 1 casts back.
     */
    constructor(
        viewModel: DubbingViewModel,
        character: DubbingCharacter,
        onSelect: (DubbingCharacter) -> Unit,
    ) : this(character, viewModel, onSelect, 1)

    /**
     * Puts musicViewModel in target and the state in host, matching branches 4 and 5, which read
     * target as MusicListViewModel and host as MutableState.
     */
    constructor(
        musicViewModel: MusicListViewModel,
        subject: Any?,
        state: MutableState<*>,
        kind: Int,
    ) : this(subject, state, musicViewModel, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind outside 0 to 9 falls through to the share-sheet branch. If a slot holds a type
        // other than the one its branch expects, the cast throws ClassCastException.
        when (kind) {
            0 -> {
                // A null subject matches neither tab, so the click does nothing.
                when (subject as AudioType?) {
                    AudioType.DUBBING -> {
                        val vm = host as DubbingViewModel
                        vm.viewModelScope.launch(block = ToggleVoiceCoroutine(vm))
                    }
                    AudioType.MUSIC -> {
                        val vm2 = target as MusicListViewModel
                        val music = vm2.uiStateFlow.value.currentMusic
                        // With no current music the click is ignored and no coroutine is started.
                        if (music != null) {
                            vm2.viewModelScope.launch(block = SelectMusicAction(vm2, music, true, true))
                        }
                    }
                    else -> {}
                }
            }
            1 -> {
                val vm = host as DubbingViewModel
                val character = subject as DubbingCharacter
                // The switch event is reported before the caller's onSelect runs, so it is logged
                // even if the callback throws.
                vm.reportCharacterEvent("switch_voice", character)
                (target as (DubbingCharacter) -> Unit).invoke(character)
            }
            2 -> {
                val voiceViewModel = subject as VoiceTrialViewModel
                val voiceItem = host as VoiceItem
                val tabName = (target as TabSelection).current.value ?: ""
                val uiState = voiceViewModel.mutableUiState
                val event = AppLogEventBuilder.create(
                    "voice_selection_panel_click",
                    "click_name",
                    "voice",
                )
                // The event is built and sent before the selection check, so both the select and
                // replay paths are logged. A missing voice id or tab name is sent as an empty
                // string.
                event.put("voice_id", voiceItem.voiceId ?: "")
                event.put("tab_name", tabName)
                event.put("character_name", voiceViewModel.character?.name ?: "")
                val creatorContext = voiceViewModel.creatorContext
                if (creatorContext != null) {
                    event.putAll(creatorContext.buildCreatorBaseMap())
                }
                event.send()
                // The voice ids are compared, not the objects. If nothing is selected and
                // voiceItem.voiceId is null, both sides are null, so the sample is replayed
                // instead of the voice being selected.
                if (voiceItem.voiceId != uiState.value.selectedVoice?.voiceId) {
                    voiceViewModel.selectVoice(voiceItem)
                } else {
                    // 已选中的音色再次被点击时，改为播放其示例音频
                    uiState.update {
                        it.copy(
                            musicParam = MusicParam(
                                false,
                                url = voiceItem.audioSampleUrl ?: "",
                                volume = MediaFeatureConfig.defaultVolume(),
                            )
                        )
                    }
                }
            }
            3 -> {
                // At least one reference must remain. With a list of size 1 only the toast shows,
                // while with size 2 the target item's id is passed to the host callback for
                // removal.
                if ((subject as List<*>).size <= 1) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_keep_one_ref))
                } else {
                    (host as (Any?) -> Unit).invoke((target as CustomStyleItem).id)
                }
            }
            4 -> {
                val vm2 = target as MusicListViewModel
                // The cancel action is tracked first, and any pending selection is restored before
                // the selection state is cleared.
                vm2.trackAction("cancel")
                val pending = vm2.pendingSelection
                if (pending != null) {
                    vm2.restoreSelection(pending.first, pending.second)
                }
                (host as MutableState<Any?>).value = null
                if ((subject as MusicPanelMode) == MusicPanelMode.Dismiss) {
                    vm2.setPanelVisible(false)
                }
            }
            5 -> {
                val confirmingState = subject as MutableState<Boolean>
                // The confirming flag is set before the coroutine starts, and both states are
                // handed to the callback given to MusicConfirmCoroutine.
                confirmingState.value = true
                val vm2 = target as MusicListViewModel
                val selectionState = host as MutableState<Any?>
                val callback = coil3.size.UiCallbackLambda(vm2, confirmingState, selectionState, 2)
                vm2.trackAction("confirm")
                vm2.viewModelScope.launch(block = MusicConfirmCoroutine(vm2, callback))
            }
            6 -> {
                // Nothing happens when the author info or its styleInfo is null.
                val info = (subject as State<AuthorInfo?>).value
                if (info != null) {
                    val styleInfo = info.styleInfo
                    if (styleInfo != null) {
                        val otherSourceState = host as MutableState<Boolean>
                        val defaultSourceState = target as MutableState<Boolean>
                        // A null or 0 sourceType sets the default-source flag, and any other value
                        // sets the other-source flag. Either flag is only ever set to true here,
                        // never cleared.
                        if (styleInfo.sourceType != null) {
                            val sourceType = styleInfo.sourceType
                            if (sourceType == null || sourceType != 0) {
                                otherSourceState.value = true
                            } else {
                                defaultSourceState.value = true
                            }
                        } else {
                            defaultSourceState.value = true
                        }
                    }
                }
            }
            7 -> {
                val commentViewModel = subject as CommentViewModel
                val first = host as String
                val second = target as String
                // The submit runs in the comment view model's scope, so it is cancelled with that
                // view model.
                commentViewModel.viewModelScope.launch(
                    block = CommentSubmitCoroutine(commentViewModel, first, second)
                )
            }
            8 -> {
                val cardViewModel = subject as BrinoNexCardViewModel
                val id = host as String
                // The same id string is passed as both the first and third argument, with the
                // scene taken from the config.
                cardViewModel.handleClick(id, (target as BrinoNexConfig).scene, id, ClickType.SINGLE_CLICK)
            }
            9 -> {
                (subject as LoginViewModel).openLogin(host as PageTracker, (target as LoginParams).source)
            }
            else -> {
                // Share-sheet follow toggle: the items list is rebuilt, and only entries whose
                // userId equals the clicked item's change.
                val sheetState = subject as ShareSheetState
                val clickedItem = host as PickerItem
                val userId = clickedItem.userId
                val stateFlow = sheetState.state
                val current = stateFlow.value
                val updatedItems = stateFlow.value.items.map { item ->
                    if (item.userId == userId) {
                        // For two-way items, following plus mutual gives (false, defaultMutual),
                        // and any other pair gives (true, true). Otherwise following is flipped
                        // and mutual kept, so (false, true) becomes (true, true).
                        val (following, mutual) = if (item.twoWay) {
                            if (item.following && item.mutual) {
                                false to item.defaultMutual
                            } else {
                                true to true
                            }
                        } else {
                            !item.following to item.mutual
                        }
                        // The button text and style come from the new pair, and loading is reset
                        // to false on every changed item.
                        val (buttonText, buttonStyle) = ShareSheetState.buttonStateOf(following, mutual)
                        item.copy(
                            buttonText = buttonText,
                            buttonStyle = buttonStyle,
                            loading = false,
                            following = following,
                            mutual = mutual,
                        )
                    } else {
                        item
                    }
                }
                // The new list is written to the state in one assignment. The target callback then
                // gets the clicked item as passed in, not its updated copy.
                stateFlow.value = current.copy(items = updatedItems)
                (target as (PickerItem) -> Unit).invoke(clickedItem)
            }
        }
    }
}
