// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.capture

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import feed.groupleave.GroupLeaveController
import app.brinonex.BrinoNexItem
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import androidx.activity.ComponentActivity as ComponentActivityRef
import dubbing.voice.BackPressedFunction
import app.zendario.ZendaRioViewModel
import album.AlbumPickerViewModel
import app.analytics2.AppLogCallbacks
import app.analytics2.AppLogEventBuilder
import app.attribution.AttributionMarker
import app.bridge.AlbumPickerInitParam
import camera.CaptureCallback
import camera.CapturedImage
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.dubbing.CloneAudioTextData
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.page.zendario.customstyle.data.CompleteSuccess
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDraft as CustomStyleUiState
import zendario.customstyle.flow.CustomStyleViewModel
import kotlinx.coroutines.CoroutineScope
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import draftpopup.DraftCompletionViewModel
import push.PushStatsReporter
import kotlinx.coroutines.launch
import app.landing.LandingPrefs
import app.launch.LaunchViewModel
import logging.AppLogger as LogTarget
import logging.Logger2 as LogUtils
import ltyb.UserSession
import app.storylist.StoryListViewModel
import ui.toast.ToastUtils
import app.valnetro.CloneVoiceViewModel
import app.dubbing.voice.ScrollToItemJob
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.max

// Suspend block shared by several screens: [mode] selects the action, arg0..arg3 hold its captured values.
class MultiActionSuspendLambda(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    completion: Continuation<Any?>?,
    val mode: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Puts the text into arg1 and the state into arg3, while arg0 and arg2 keep their places. Mode
     * 3 reads arg1 as the text and arg3 as a MutableState, so callers of that mode pass values
     * through this order.
     */
    constructor(
        text: String?,
        arg0: Any?,
        arg2: Any?,
        state: State<*>?,
        completion: Continuation<Any?>?,
        mode: Int,
    ) : this(arg0, text, arg2, state, completion, mode)

    /**
     * Builds a mode 1 block whose slots match the casts in that branch: the view model in arg0,
     * the character name in arg1, the audio text data in arg2 and the optional second view model
     * in arg3.
     */
    constructor(
        viewModel: CloneVoiceViewModel?,
        data: CloneAudioTextData?,
        characterName: String?,
        zendaRioViewModel: ZendaRioViewModel?,
        completion: Continuation<Any?>?,
    ) : this(viewModel, characterName, data, zendaRioViewModel, completion, 1)

    /**
     * Starts a fresh run by copying the four captured values into a new instance bound to the
     * given completion, so a run never shares resumption state with this object. The incoming
     * value is ignored. Any mode outside 0 to 11 is rebuilt as mode 11, which takes the pager
     * branch in invokeSuspend.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (mode) {
            0 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 0)
            }

            1 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 1)
            }

            3 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 3)
            }

            5 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 5)
            }

            6 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 6)
            }

            2 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 2)
            }

            // invokeSuspend has no branch of its own for mode 7, so a mode 7 run reaches the else
            // branch and reads arg0 as a PagerState and arg1 as a list.
            7 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 7)
            }

            9 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 9)
            }

            8 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 8)
            }

            4 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 4)
            }

            10 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 10)
            }

            11 -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 11)
            }

            else -> {
                MultiActionSuspendLambda(arg0, arg1, arg2, arg3, completion as Continuation<Any?>, 11)
            }
        }
    }

    /**
     * Runs when the block is called as a two-argument function with a scope and a continuation. It
     * casts both, builds a fresh copy through create and runs that copy's body at once with a
     * successful Unit result. No branch suspends, so the value returned is the branch's own
     * result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("NAME_SHADOWING")
        val p1 = p1 as CoroutineScope
        @Suppress("NAME_SHADOWING")
        val p2 = p2 as Continuation<Any?>
        return (create(p1, p2) as MultiActionSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * Picks the body by mode. Each branch calls getOrThrow, so a failed result rethrows before any
     * view model, state or callback is touched. Every branch finishes in this single call.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (mode) {
            0 -> {
                result.getOrThrow()
                val callback = arg0 as CaptureCallback
                val filePath = arg1 as String
                val rgbaData = arg2 as ByteArray
                val retDict = arg3 as CapturedImage
                // The casts above throw ClassCastException if the four values were stored in a
                // different order. The path, byte array and image record go to the callback
                // unchanged.
                callback.onCaptured(filePath, rgbaData, retDict)
                return Unit
            }

            1 -> {
                result.getOrThrow()
                val viewModel = arg0 as CloneVoiceViewModel
                val data = arg2 as CloneAudioTextData
                // Compare-and-set loop: it reads the current state, copies it with the new audio
                // text data and retries if another writer replaced the value in between, so
                // changes to other fields are not lost.
                val state = viewModel.stateRef
                while (true) {
                    val current = state.value
                    if (state.compareAndSet(current, current.copy(audioTextData = data))) break
                }
                viewModel.characterName = arg1 as String
                // A null arg3 stores an empty map rather than keeping the previous one.
                viewModel.creatorBaseMap = (arg3 as ZendaRioViewModel?)?.buildCreatorBaseMap() ?: emptyMap()
                return Unit
            }

            3 -> {
                result.getOrThrow()
                // Null or empty text ends mode 3 early, so neither the field nor the focus
                // changes.
                val text = arg1 as String? ?: return Unit
                if (text.isEmpty()) return Unit
                val inputState = arg3 as MutableState<TextFieldValue>
                // The cursor sits at the end of the text: for "hello" the range is 5..5, so typing
                // continues after it.
                val newState = TextFieldValue(text, TextRange(text.length))
                // The field is written before the arg0 callback runs and before focus is
                // requested, so the callback can already read the new value.
                inputState.value = newState
                (arg0 as Function0<*>)()
                (arg2 as FocusRequester).requestFocus()
                return Unit
            }

            5 -> {
                result.getOrThrow()
                val vm = arg0 as AlbumPickerViewModel
                val initParam = arg1 as AlbumPickerInitParam
                // A new back handler bound to the activity in arg3 replaces the old one on every
                // run, even when the selection was already seeded.
                val backPressedCallback = BackPressedFunction(arg3 as ComponentActivityRef, 1)
                vm.onBackPressedCallback = backPressedCallback
                // The init param seeds the UI state only the first time. Later runs keep the
                // existing selection and still load the albums.
                if (vm.selectionStore == null) {
                    vm.selectionStore = initParam
                    val state = vm.uiStateFlow
                    while (true) {
                        val current = state.value
                        val store = vm.selectionStore
                        // Missing flags become false and a missing list becomes empty.
                        // maxSelectCount of null, 0 or -3 becomes max(1, 1), max(1, 0) or max(1,
                        // -3), which is 1 in each case, so the limit never drops below one.
                        if (state.compareAndSet(current, current.copy(cameraEnabled = store?.showCamera == true, multiSelect = store?.useMultiSelectMode == true, selectedImages = store?.selectedImages ?: emptyList(), maxSelectCount = max(1, store?.maxSelectCount ?: 1)))) break
                    }
                }
                // Albums load on every run with the Context from arg2, whether or not the state
                // was seeded.
                vm.albumRepository.loadAlbums(arg2 as Context)
                return Unit
            }

            6 -> {
                val message = arg1 as String
                result.getOrThrow()
                // The toast shows only when arg0 holds the integer 2202. A null or any other value
                // skips it.
                if (((arg0 as Int?) == 2202)) ToastUtils.shortToast(message)
                // Returns null when arg2 is null and Unit after the callback ran. A non-null arg2
                // must also be an AppLogCallbacks, or the cast throws.
                return (arg2 as AttributionMarker?)?.let { callbacks ->
                    (callbacks as AppLogCallbacks).onResult(arg3 as String, message)
                    Unit
                }
            }

            2 -> {
                val visibleItems = arg2 as LazyListState
                val items = arg1 as List<VoiceItem>
                result.getOrThrow()
                val selectedVoice = arg0 as VoiceItem? ?: return Unit
                if (items.isEmpty()) return Unit
                // Matches on voiceId, so a different VoiceItem instance with the same id still
                // counts. A voice missing from the list ends the run.
                val targetIndex = items.indexOfFirst { it.voiceId == selectedVoice.voiceId }
                if (targetIndex < 0) return Unit
                val layoutInfo = visibleItems.layoutInfo
                val visibleInfo = layoutInfo.visibleItemsInfo
                // If the target index is among the visible items, the list is left where it is.
                for (item in visibleInfo) {
                    if (item.index == targetIndex) return Unit
                }
                // Scrolls to two items before the target. A target of 7 gives position 5, and a
                // target of 1 gives -1, which is clamped to 0.
                val targetPos = (targetIndex - 2).coerceAtLeast(0)
                val scope = arg3 as CoroutineScope
                val job = ScrollToItemJob(visibleItems, targetPos, null)
                // The scroll runs in its own coroutine on the scope from arg3, so this block
                // returns without waiting for it.
                scope.launch(block = job)
                return Unit
            }

            // Mode 7 bound a story pager (StoryListScope, StoryPagerController).

            9 -> {
                result.getOrThrow()
                val vm = arg0 as DraftCompletionViewModel
                val popupData = arg1 as DraftCompletionPopUp
                val onShowListener = arg2 as Function0<Unit>
                val onDismissListener = arg3 as Function0<Unit>
                // The popup data is stored before the listeners, the launch and the event, so the
                // is_covered flag below reads this popup's data.
                vm.popupState.value = popupData
                vm.onShowListener = onShowListener
                vm.onDismissListener = onDismissListener
                vm.viewModelScope.launch(block = coil3.network.ScopeLaunchLambda(vm, null, 28))
                val event = AppLogEventBuilder.create("popup_show")
                event.putString("popup_type", vm.popupType())
                // True only when the stored popup has isBlurImage true. A null popup or a null
                // flag reports false.
                event.putBoolean("is_covered", vm.popupState.value?.isBlurImage == true)
                event.putString("popup_source", "default")
                event.reportAsync()
                val original = popupData.originalData
                (original as? PushMessage)?.let { PushStatsReporter.reportShow(it) }
                return Unit
            }

            8 -> {
                result.getOrThrow()
                val storyId = arg1 as String
                val initData = arg0 as String
                // Mode 8 stops if either string is blank. Whitespace such as "  " counts as blank.
                if (storyId.isBlank() || initData.isBlank()) return Unit
                val controller = arg2 as GroupLeaveController
                val feedItem = (arg3 as State<BrinoNexItem>).value
                // While a leave job is stored, a repeated run never calls leave. Otherwise leave
                // runs only when canLeave returns true, with the current value of the arg3 state.
                if (controller.leaveJob == null) {
                    val shouldLeave = controller.canLeave()
                    if (shouldLeave) controller.leave(feedItem)
                }
                return Unit
            }

            4 -> {
                result.getOrThrow()
                val screenUi = (arg3 as State<CustomStyleUiState>).value
                // Mode 4 does nothing unless the screen status is CompleteSuccess.
                if (screenUi.status !is CompleteSuccess) return Unit
                val vm = arg0 as CustomStyleViewModel
                val detail = vm.customStyleDetailData
                // Prefers the loaded detail data. Without it, falls back to the draft in stateRef,
                // and gives no selection when the draft's style name is null or empty.
                val selection = detail?.let { data ->
                    QuateVikItem(style_id = data.styleId, style_show_name = data.styleShowName, style_icon = data.styleIcon, sourceType = 1)
                } ?: run {
                    val stateRef = vm.stateRef
                    val draft = stateRef.value
                    val styleName = draft.styleName
                    if (styleName.isNullOrEmpty()) null else {
                        QuateVikItem(style_id = draft.serverStyleId, style_show_name = styleName, style_icon = draft.coverUrl, sourceType = 1)
                    }
                }
                if (selection != null) {
                    val selectedCallback = arg1 as Function1<QuateVikItem, Unit>
                    selectedCallback(selection)
                }
                (arg2 as Function0<Unit>)()
                return Unit
            }

            10 -> {
                result.getOrThrow()
                LogUtils.logI("dispatchStartDestination", "LaunchScreen")
                val vm = arg0 as LaunchViewModel
                val loginCallback = arg1 as Function1<String, Unit>
                val feedCallback = arg2 as Function1<String, Unit>
                val entryCallback = arg3 as Function1<String, Unit>
                val stateRef = vm.uiState
                vm.onFeedRoute = feedCallback
                vm.onEntryRoute = entryCallback
                LogUtils.logI("dispatchStartDestination", "LaunchViewModel")
                // The flag is read before it is set. On the first launch this run still sees false
                // and takes the first-activation branch, and later launches see true.
                val hasShownHomeLoginScreen = ConfigHelper.hasShownHomeLoginScreen()
                if (!hasShownHomeLoginScreen) ConfigHelper.setHomeLoginScreenShown()
                when {
                    // A logged-out user on a first launch is sent to login with
                    // "first_activation". A logged-out user on a later launch, with needForceLogin
                    // and useForceLoginLogic both true, is sent to login with "app_start". All
                    // other cases navigate.
                    UserSession.isLoggedIn() || hasShownHomeLoginScreen -> if (!UserSession.isLoggedIn() && stateRef.value.needForceLogin && stateRef.value.useForceLoginLogic) {
                        loginCallback.invoke("app_start")
                        LogUtils.logI("dispatchStartDestination case 2", "LaunchViewModel")
                    } else {
                        if (!UserSession.isLoggedIn()) {
                            // Logged-out users who reach navigation have useForceLoginLogic
                            // cleared through a compare-and-set retry loop.
                            while (true) {
                                val oldState = stateRef.value
                                val next = oldState.copy(useForceLoginLogic = false)
                                if (stateRef.compareAndSet(oldState, next)) break
                            }
                        }
                        // The new-user flag is cleared before navigating, so secondaryRoute is
                        // chosen once. Later runs go to primaryRoute while the flag stays false.
                        if (LandingPrefs.newUserFlag().get()) {
                            LandingPrefs.newUserFlag().set(false)
                            vm.navigateTo(vm.secondaryRoute)
                            LogUtils.logI("dispatchStartDestination case 3", "LaunchViewModel")
                        } else {
                            vm.navigateTo(vm.primaryRoute)
                            LogUtils.logI("dispatchStartDestination case 4", "LaunchViewModel")
                        }
                    }

                    else -> {
                        loginCallback.invoke("first_activation")
                        LogUtils.logI("dispatchStartDestination case 1", "LaunchViewModel")
                    }
                }
                return Unit
            }

            else -> {
                // Handles mode 11 and every mode without its own branch. It asks the view model
                // for more stories when the pager nears the end of the list.
                val pagerState = arg0 as PagerState
                val stories = arg1 as List<*>
                result.getOrThrow()
                val currentPage = pagerState.currentPage
                val totalPages = stories.size
                // A page index at or past the list size is treated as a placeholder card. With 10
                // stories, page 10 is skipped.
                if (currentPage >= totalPages) {
                    LogTarget.log("UserFeedScreen", "currentPage=$currentPage is placeholder card, skip")
                    return Unit
                }
                // Only the last two pages trigger loading. With 10 stories, pages 8 and 9 qualify,
                // and only when the arg3 state is true.
                if (totalPages > 0 && currentPage >= totalPages - 2) {
                    val state = arg3 as State<Boolean>
                    val hasMore = state.value
                    if (hasMore) {
                        val logParams = StringBuilder().append("自动触发loadMore: currentPage=").append(currentPage).append(", totalPages=").append(totalPages).append(", hasNext=").append(state.value).toString()
                        LogTarget.log("UserFeedScreen", logParams)
                        val vm = arg2 as StoryListViewModel
                        // Every run that lands on one of those pages while the state is true makes
                        // this call again.
                        vm.loadMoreStories()
                    }
                }
                return Unit
            }
        }
    }
}
