/*
 * Dispatches on an integer index to one of many small suspending bodies. Each body casts the
 * loosely typed subject, payload and run argument to the types it expects, then forwards them to a
 * lifecycle, view model, listener, repository or system-bar call. A caller builds one instance
 * with an index and its two captured values, then calls run, passing whatever that case reads as
 * input, such as a coroutine scope. Most cases return Unit; case 4 returns the interruptible
 * block's result and case 5 returns its non-null input. A value of the wrong type for the chosen
 * index fails with ClassCastException at the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import ltyb.UserSession
import app.zendario.ZendaRioViewModel
import app.zendario.ZendaRioViewModel as CreationSession
import analytics.CropImageView
import analytics.StreamCallback
import app.deeplink.DeepLinkTarget as ScanResultHandler
import app.analytics2.AppLogEventBuilder as AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.SoftwareKeyboardController
import zendario.customstyle.flow.CustomStyleViewModel as QuateVikViewModel
import camera.CaptureCallback as CameraCallback
import com.callelor.moment.common.R
import com.callelor.moment.common.bean.wss.QuateVikGenCompleteResponse
import com.callelor.moment.common.bean.wss.QuateVikGenErrorResponse
import com.callelor.moment.common.bean.wss.QuateVikImageUpdateResponse
import com.callelor.moment.common.bean.wss.QuateVikNameGeneratedResponse
import com.callelor.moment.common.bean.wss.QuateVikSafetyBlockedResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import zendario.state.RequestState
import zendario.ZendaRioUpliftListener
import uplift.UpliftCardListener
import app.dubbing.voice.VoicePageViewModel as VoiceSelectionViewModel
import app.dubbing.voice.VoicePageUiState as VoiceUiState
import selection.VoiceSelection as VoiceParam
import com.callelor.moment.home.page.zendario.data.QuestionItem
import com.callelor.moment.home.page.draft.DraftUiState
import com.callelor.moment.home.page.draft.DraftViewModel as BrinoNexItem
import zenrobex.ZenroBexViewModel as CreationViewModel
import gallery.AlbumFolder as FolderItem
import gallery.ImageLoadState as CoverLoadState
import app.context.MediaStoreRepository as FolderRepository
import androidx.lifecycle.compose.ComposeLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runInterruptible as runInterruptibleInExpectedContext
import kotlinx.coroutines.flow.update
import logging.Logger2 as LogUtils
import app.story.model.QualityLevel as PriorityLevel
import app.valnetro.RecordState as RecordingState
import app.valnetro.CloneVoiceViewModel as RecordingViewModel
import app.util.ErrorReporter as RequestListener
import velronix.VelroNixViewModel
import app.locale.LocaleStrings as ResourceUtils
import addstory.CardSize as CardType
import addstory.AddStoryCardUiState as StoryCardState
import app.zendario.enrich.InputType as InputMode
import app.ui.NavigationBarStyler
import systembar.NavigationBarTheme
import app.ui.StatusBarStyler
import systembar.Theme
import app.theme2.ScreenThemeConfig as ContentTheme
import ui.toast.shortToast

/** Several coroutine bodies in one class; [taskIndex] selects which one [run] executes. */
class IndexedCoroutineTask(
    val taskIndex: Int,
    var subject: Any?,
    val payload: Any?,
) {

    /**
     * Only indexes 4 and 5 return early; every other case falls through to return Unit, and any
     * index outside 0 to 28 lands in the keyboard branch.
     */
    suspend fun run(input: Any?): Any? {
        when (taskIndex) {
            0 -> {
                val scope = input as CoroutineScope
                val container = payload as LifecycleCoroutineScopeImpl
                val lifecycle = container.lifecycle
                // DESTROYED ranks below INITIALIZED, so a destroyed lifecycle is never observed;
                // instead the scope's job is cancelled, because that lifecycle will not move
                // again.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(container)
                } else {
                    scope.coroutineContext.cancel()
                }
            }
            1 -> {
                // Setting the maximum state also moves the owner's lifecycle to it.
                val session = subject as ComposeLifecycleOwner
                session.maxLifecycleState = payload as Lifecycle.State
            }
            2 -> {
                val selectedIds = subject as List<Any?>
                val ids = payload as SnapshotStateList<Any?>
                for (i in 0 until selectedIds.size) {
                    // The element type has no instances, so only null gets past the cast.
                    if (selectedIds[i] != null) throw ClassCastException()
                    // Null is added at most once, so ids never gains duplicate nulls however many
                    // entries selectedIds has.
                    if (!ids.contains(null)) ids.add(null)
                }
            }
            3 -> {
                val item = subject as BrinoNexItem
                // The action callback is stored on every run, before either branch, so a reload
                // and a plain removal both see it.
                item.onItemAction = payload as (Any?) -> Any?
                val currentUserId = UserSession.userId()
                // A changed user resets all draft state to its empty defaults and restarts paging
                // at page 1. The keyword is updated before the refresh, so a later run for the
                // same user takes the else branch and only removes the pending drafts.
                if (item.keyword != currentUserId) {
                    item.selectedIds = emptyList()
                    item.mutableUiState.update { DraftUiState() }
                    item.mutableLoadingPage.update { false }
                    item.mutableLoadingDialog.update { false }
                    item.mutableHasMore.update { false }
                    item.currentPage = 1
                    item.keyword = currentUserId
                    item.loadUserDrafts(isRefresh = true)
                } else {
                    item.removeDrafts(item.pendingDrafts)
                }
            }
            4 -> {
                val scope = input as CoroutineScope
                // The block runs in the scope's own context, so cancelling that scope interrupts
                // the thread running it; the block's return value becomes the result of run.
                val block = payload as () -> Any?
                return runInterruptibleInExpectedContext(scope.coroutineContext, block)
            }
            5 -> {
                // A non-null input passes straight through as the result; a null input throws,
                // with the payload's string form in the message.
                return input ?: throw IllegalArgumentException("null element found in $payload.")
            }
            6 -> {
                val crop = subject as CropImageView
                crop.callback = payload as StreamCallback
            }
            7 -> {
                val listener = subject as RequestListener<Any?>
                // Failure path: the subject is the listener and the payload must be the message
                // string.
                listener.onFailed(payload as String)
            }
            8 -> {
                val target = payload as RequestListener<Any?>
                // Success path: the roles are swapped, so the payload is the listener and the
                // subject is the result value handed to it.
                target.onSuccess(subject)
            }
            9 -> {
                // A Context that is not an Activity, such as an application context, makes this
                // case do nothing.
                val activity = (subject as Context) as? Activity
                if (activity != null) {
                    val mode = payload as ContentTheme
                    // A false useLightSystemBar gets dark bar content and a true one gets light
                    // content.
                    if (!mode.useLightSystemBar) {
                        StatusBarStyler.setStatusBarStyle(activity, Theme.DARK_CONTENT)
                        NavigationBarStyler.setNavigationBarStyle(activity, NavigationBarTheme.DARK_CONTENT)
                    } else {
                        StatusBarStyler.setStatusBarStyle(activity, Theme.LIGHT_CONTENT)
                        NavigationBarStyler.setNavigationBarStyle(activity, NavigationBarTheme.LIGHT_CONTENT)
                    }
                }
            }
            10 -> {
                val listener = subject as CameraCallback
                val error = payload as Exception
                // A missing exception message becomes an empty string rather than passing null
                // into the formatted text.
                listener.showError(ResourceUtils.getString(R.string.common_camera_save_failed, error.message ?: ""))
            }
            11 -> {
                // Any failure, including a wrong cast of subject or payload, is caught and logged
                // instead of being thrown to the caller.
                runCatching {
                    // A scanned link is opened as an internal deep link, with no scheme given.
                    val handler = subject as ScanResultHandler
                    val result = payload as Uri
                    handler.handleInternalDeepLink(result, null)
                }.onFailure {
                    LogUtils.getLogWTF(it)
                }
            }
            12 -> {
                val repo = subject as FolderRepository
                val folder = payload as FolderItem
                val folderName = folder.name
                // The cache is keyed by folder name, so two folders with the same name share one
                // cover.
                val cached = repo.coverImageCache[folderName]
                if (cached != null) {
                    folder.setLoaded(cached)
                } else {
                    try {
                        val cover = repo.getSingleFolderCover(folderName)
                        // If the lookup throws, the cache is left without an entry, so a later run
                        // for that folder tries the lookup again.
                        repo.coverImageCache[folderName] = cover
                        folder.setLoaded(cover)
                    } catch (e: Exception) {
                        // On failure the folder's state is set directly to Error carrying the
                        // exception, instead of going through setLoaded.
                        folder.mutableState.value = CoverLoadState.Error(e)
                        e.printStackTrace()
                    }
                }
            }
            13 -> {
                // A null listener skips the case, but a non-null one must also be a
                // ZendaRioUpliftListener or the later cast fails.
                val button = subject as UpliftCardListener?
                if (button != null) {
                    val rawYProgress = (payload as MutableIntState).intValue
                    val upliftListener = button as ZendaRioUpliftListener
                    // The screen offset follows the progress value only while the listener is not
                    // enabled.
                    if (!upliftListener.enabled) {
                        upliftListener.screen.updateOffset(rawYProgress)
                    }
                }
            }
            14 -> {
                val snackBarMessage = (subject as State<String?>).value
                // After the toast the view model's message is cleared to null, so a later run that
                // reads the cleared value shows nothing.
                if (snackBarMessage != null) {
                    val viewModel = payload as ZendaRioViewModel
                    shortToast(snackBarMessage)
                    viewModel.mutableSnackBarMessage.update { null }
                }
            }
            15 -> {
                val viewModel = subject as ZendaRioViewModel
                // Nothing happens when no onResult callback is set.
                viewModel.onResult?.invoke(payload as String)
            }
            16 -> {
                val message = payload as WSResponse<*>
                val viewModel = subject as ZendaRioViewModel
                // While queueing, the message is appended to the buffer, and the buffer is drained
                // right away only if the history fetch state is Pending; when not queueing, the
                // message is handled immediately.
                if (viewModel.isQueueing) {
                    viewModel.pendingMessages.add(message)
                    if (viewModel.requestState.value.fetchHistoryState == RequestState.Pending) {
                        viewModel.drainPendingMessages()
                    }
                } else {
                    viewModel.handleMessage(message)
                }
            }
            17 -> {
                val viewModel = subject as RecordingViewModel
                val next = (payload as MutableState<RecordingState>).value
                // Only the compose state's current value is copied; later changes to that state
                // are not followed by this case.
                viewModel.recordState.value = next
            }
            18 -> {
                val viewModel = subject as VoiceSelectionViewModel
                val event = payload as VoiceParam
                val uiState = viewModel.mutableUiState
                val currentParam = viewModel.currentParam
                // A first parameter, or one with a different id, resets the page. Repeating the
                // same id does nothing at all, so no reload happens.
                if (currentParam == null || currentParam.id != event.id) {
                    uiState.update { VoiceUiState() }
                    viewModel.currentParam = event
                    viewModel.pageIndex = 0
                    val item = event.source.voice
                    if (item != null) {
                        val isCloned = item.isCloned == true
                        val flag = event.tab.value
                        // The event's voice is shown before loading only when it fits the tab. On
                        // "recommend" it must not be cloned, on "my" it must be cloned, and on any
                        // other tab it is never shown. A null isCloned counts as not cloned, so on
                        // "my" such a voice is left out.
                        if (if (flag == "recommend") !isCloned else flag == "my" && isCloned) {
                            uiState.update { it.copy(voiceItems = listOf(item)) }
                        }
                    }
                    // Loading starts for every new parameter, whether or not a preview item was
                    // placed.
                    viewModel.loadVoices()
                }
            }
            19 -> {
                val viewModel = subject as CreationSession
                val callback = viewModel.finishHandler
                // A null finish handler skips the call.
                callback?.invoke(payload as String)
            }
            20 -> {
                val flow = subject as CreationViewModel
                // The whole websocket response goes to the view model, which picks the handling
                // itself.
                flow.handleWebSocketMessage(payload as WSResponse<*>)
            }
            21 -> {
                // Cases 21 to 25 each hand one typed websocket response to the matching handler of
                // the same view model.
                val flow = subject as QuateVikViewModel
                flow.onNameGenerated(payload as QuateVikNameGeneratedResponse)
            }
            22 -> {
                val flow = subject as QuateVikViewModel
                flow.onImageUpdate(payload as QuateVikImageUpdateResponse)
            }
            23 -> {
                val flow = subject as QuateVikViewModel
                flow.onGenComplete(payload as QuateVikGenCompleteResponse)
            }
            24 -> {
                val flow = subject as QuateVikViewModel
                flow.onGenError(payload as QuateVikGenErrorResponse)
            }
            25 -> {
                val flow = subject as QuateVikViewModel
                flow.onSafetyBlocked(payload as QuateVikSafetyBlockedResponse)
            }
            26 -> {
                val viewModel = subject as VelroNixViewModel
                val state = payload as PagerState
                viewModel.currentIndex = state.currentPage
                val currentState = viewModel.uiState.value
                // getOrNull keeps a page past the end of the question list from throwing; such a
                // page clears the input text.
                val currentQuestion = currentState.questions.getOrNull(viewModel.currentIndex)
                val answer = if (currentQuestion != null) {
                    currentState.answers[currentQuestion.questionId]
                } else {
                    null
                }
                // No answer, or an answer without text content, leaves the input empty.
                viewModel.mutableInputText.value = answer?.textContent ?: ""

                val currentPage = state.currentPage
                val pageState = viewModel.uiState.value
                val question = pageState.questions.getOrNull(currentPage)
                if (question != null) {
                    // The key joins the sheet id and page, e.g. sheet "s1" on page 2 gives "s1_2".
                    // When add reports the key as already present, nothing is sent, so each page
                    // of a sheet is reported once.
                    val showKey = pageState.questionSheetId + "_" + currentPage
                    if (viewModel.reportedQuestionShows.add(showKey)) {
                        val event = AnalyticsEvent.create("question_show")
                        event.putAll(viewModel.buildAnalyticsParams())
                        // The reported index is one-based, so page 0 is sent as 1.
                        event.putNumber("index", currentPage + 1)
                        event.putString("question_text", question.questionText)
                        // The when is exhaustive over the two question kinds, mapping text
                        // questions to "text" and image questions to "pic".
                        val questionType = when (question) {
                            is QuestionItem.TextQuestion -> "text"
                            is QuestionItem.ImageQuestion -> "pic"
                        }
                        event.putString("type", questionType)
                        // The required flag is sent as the string "1" or "0", not as a boolean.
                        event.putString("required", if (question.isRequired) "1" else "0")
                        event.reportAsync()
                    }
                }
            }
            27 -> {
                val viewModel = subject as VelroNixViewModel
                val id = payload as String
                viewModel.onQuestionSelected?.invoke(id)
            }
            28 -> {
                // A null callback skips reading the card state.
                val callback = subject as ((PriorityLevel) -> Unit)?
                if (callback != null) {
                    val state = payload as State<StoryCardState>
                    // Only BIG_CARD maps to LEVEL_HIGH; every other card type gives LEVEL_LOW.
                    val level = if (state.value.cardType == CardType.BIG_CARD) PriorityLevel.LEVEL_HIGH else PriorityLevel.LEVEL_LOW
                    callback.invoke(level)
                }
            }
            else -> {
                val controller = subject as SoftwareKeyboardController?
                val mode = payload as MutableState<InputMode>
                // The keyboard hides in ASR input mode and shows in every other mode; a null
                // controller makes both calls do nothing.
                if (mode.value == InputMode.TYPE_ASR) {
                    controller?.hide()
                } else {
                    controller?.show()
                }
            }
        }
        return Unit
    }
}
