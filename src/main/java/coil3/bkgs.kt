/*
 * Holds eight coroutine bodies behind one suspend function object, and `invoke` picks one of them
 * from `kind`. Each body casts the five untyped argument slots to the types it needs, so a slot
 * holding the wrong type fails at its cast when that body runs. The secondary constructors fill
 * the leading slots with null, and the four-argument one fixes kind 7. The bodies build an image
 * request chain, scroll lazy lists and grids, manage focus, react to media store changes, load a
 * folder's images, and submit feedback.
 */
package coil3

import creator.album.CreatorAlbumViewModel
import albumfolder.AlbumFolder
import albumload.FolderImagesTask
import android.app.Activity
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import chain.RequestChain
import chatlist.`ChatMessageList$scrollToBottom`
import chatmessage.ChatMessageItem
import coil3.size.bd_2
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.R
import com.callelor.moment.home.page.draft.DraftTaskInvoker
import com.callelor.moment.home.page.settings.feedback.api.FeedbackRequestBody
import com.callelor.moment.home.page.settings.feedback.api.SettingsFeedbackApiProvider
import dubbing.DubbingCharacterUiState
import feedbackui.FeedbackViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import logging.getLogWTF
import logging.logE
import logging.logI
import modifystory.StoryInputType
import modifystory.`ModifyStoryView$updateCursorToEnd`
import profile.ProfileScrollTarget
import profilegrid.ProfileGridItem
import profilegrid.ProfileGridItemType
import request.LoadRequest
import app.locale.LocaleStrings.getString
import softinput.setAdjustResize
import ui.toast.shortToast

/**
 * Coroutine bodies for several call sites; [kind] selects which one runs.
 */
@Suppress("UNCHECKED_CAST", "ClassName")
class bkgs(
    var firstArg: Any?,
    var secondArg: Any?,
    var thirdArg: Any?,
    val fourthArg: Any?,
    val fifthArg: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Leaves firstArg and secondArg null, so only bodies that never read those slots as non-null
     * types can be built this way.
     */
    constructor(thirdArg: Any?, fourthArg: Any?, fifthArg: Any?, kind: Int) :
        this(null, null, thirdArg, fourthArg, fifthArg, kind)

    /**
     * Leaves the first three slots null.
     */
    constructor(fourthArg: Any?, fifthArg: Any?, kind: Int) :
        this(null, null, null, fourthArg, fifthArg, kind)

    /**
     * Places the scroll target in secondArg, the grid in thirdArg, the items in fourthArg and the
     * guard flag in fifthArg, then selects kind 7, which falls to the else branch.
     */
    constructor(
        scrollTarget: ProfileScrollTarget,
        gridState: LazyGridState,
        items: State<*>,
        scrolled: MutableState<*>,
    ) : this(null, scrollTarget, gridState, items, scrolled, 7)

    /**
     * The scope is only passed on for kind 5, which needs it to start an async child; any kind
     * outside 0 to 6 runs the profile grid scroll.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> runImageRequest()
            1 -> runDubbingPlayback()
            2 -> runScrollToBottom()
            3 -> runFocusModify()
            4 -> runMediaStoreChange()
            5 -> runFolderSwitch(scope)
            6 -> runFeedbackSubmit()
            else -> runProfileGridScroll()
        }
    }

    private suspend fun runImageRequest(): Any? {
        val request = firstArg as LoadRequest
        // Starts the chain at index 0 with the same request as both initial and current request;
        // the last flag is true exactly when fifthArg is non-null.
        val chain = RequestChain(
            request,
            (secondArg as bjf_2).bbk.b,
            0,
            request,
            thirdArg as bd_2,
            fourthArg as bcyj_2,
            fifthArg != null,
        )
        return chain.proceed()
    }

    /**
     * Scrolls so that the entry after the selected speaker becomes visible. It returns early when
     * nothing is selected, when the list is empty or when the selected name is not found.
     */
    private suspend fun runDubbingPlayback(): Any? {
        val speaker = fifthArg as State<DubbingCharacterUiState>
        val selectedSpeaker = speaker.value.selectedCharacter ?: return Unit
        val speakers = speaker.value.characters
        if (speakers.isEmpty()) return Unit
        val selectedIndex = speakers.indexOfFirst { item -> item.name == selectedSpeaker.name }
        if (selectedIndex < 0) return Unit
        val targetIndex = selectedIndex + 1
        val state = fourthArg as LazyListState
        val alreadyVisible = state.layoutInfo.visibleItemsInfo.any { item -> item.index == targetIndex }
        if (alreadyVisible) return Unit
        // With the selected speaker at index 4, the code checks whether index 5 is visible and
        // otherwise scrolls to index 3; a selection at index 0 scrolls to 0 instead of -1.
        state.scrollToItem((selectedIndex - 1).coerceAtLeast(0))
        return Unit
    }

    private suspend fun runScrollToBottom(): Any? {
        val onInput = firstArg as (Any?) -> Unit
        val input = secondArg as ChatMessageItem
        val items = thirdArg as List<Any?>
        val listState = fourthArg as LazyListState
        val hasInput = fifthArg as State<*>
        // Waits 100 ms before passing the item's options to the callback and scrolling to the
        // bottom.
        delay(100L)
        onInput(input.options)
        `ChatMessageList$scrollToBottom`(items, listState, hasInput, true)
        return Unit
    }

    private suspend fun runFocusModify(): Any? {
        val controller = fifthArg as MutableState<FocusRequester>
        val focusController = secondArg as SoftwareKeyboardController?
        val focusStoryId = firstArg as Activity?
        if (focusStoryId != null) setAdjustResize(focusStoryId)
        `ModifyStoryView$updateCursorToEnd`(thirdArg as MutableState<*>)
        // In ASR input mode it waits 100 ms and hides the keyboard both before and after
        // requesting focus; other modes only request focus.
        if ((fourthArg as MutableState<*>).value == StoryInputType.TYPE_ASR) {
            delay(100L)
            focusController?.hide()
            controller.value.requestFocus()
            focusController?.hide()
            return Unit
        }
        controller.value.requestFocus()
        return Unit
    }

    private suspend fun runMediaStoreChange(): Any? {
        val self = fourthArg as CreatorAlbumViewModel
        val flags = fifthArg as Int?
        val uri = thirdArg as Uri?
        try {
            // A URI ending in a numeric segment such as 42 yields id 42; a null URI or a
            // non-numeric last segment is logged and ignored.
            val imageId = uri?.lastPathSegment?.toLongOrNull()
            if (imageId == null) {
                logI("handleMediaStoreChange: 无法从 uri 提取图片 ID，uri=$uri", "CreatorAlbumViewModel")
                return Unit
            }
            logI("handleMediaStoreChange: 检测到图片变更，imageId=$imageId", "CreatorAlbumViewModel")
            val images = self.uiState.value.images
            val imageIndex = images.indexOfFirst { image -> image.id == imageId }
            // When the image is not in the current list, imageIndex is -1 and exists is false.
            val exists = imageIndex >= 0
            // The flags-based handler runs only when flags are present on API 29 or later; every
            // other case uses the query-based handler.
            if (flags != null && Build.VERSION.SDK_INT >= 29) {
                self.handleMediaStoreChangeWithFlags(imageId, flags, exists, imageIndex)
            } else {
                self.handleMediaStoreChangeWithQuery(imageId, exists, imageIndex)
            }
        } catch (cause: Exception) {
            logE("handleMediaStoreChange: 处理变更失败 ${cause.message}", "CreatorAlbumViewModel")
            getLogWTF(cause)
        }
        return Unit
    }

    private suspend fun runFolderSwitch(outerScope: CoroutineScope): Any? {
        val self = thirdArg as CreatorAlbumViewModel
        // Runs the folder load on the IO dispatcher and awaits it at once, so this body suspends
        // until loading finishes.
        val fetcherInput = outerScope.async(
            Dispatchers.IO,
            block = FolderImagesTask(fourthArg as String, fifthArg as AlbumFolder, null, 1),
        ).await()
        val oldImages = self.uiState.value.images.size
        // Duplicate ids keep their first occurrence. If 10 images are fetched with 2 repeats, the
        // state holds 8 while the final log reports 10.
        val uniqueImages = fetcherInput.distinctBy { image -> image.id }
        logI("images数量变化: [切换文件夹] $oldImages -> ${uniqueImages.size}", "CreatorAlbumViewModel")
        val hasImages = uniqueImages.isNotEmpty()
        self.uiState.update { currentState ->
            currentState.copy(isLoading = false, hasImages = hasImages, images = uniqueImages)
        }
        // isLoadingMore is cleared in a second update, after images and isLoading are set.
        self.uiState.update { currentState -> currentState.copy(isLoadingMore = false) }
        return logI("selectFolder: 文件夹切换完成，加载${fetcherInput.size}张图片", "CreatorAlbumViewModel")
    }

    private suspend fun runFeedbackSubmit(): Any? {
        val draftManager = fourthArg as FeedbackViewModel
        try {
            // Only images with an uploaded URL are sent. An empty description, URL list or contact
            // is sent as null.
            val images = draftManager.images.value.filter { image -> image.uploadedUrl != null }
            val imageUrls = images.mapNotNull { image -> image.uploadedUrl }
            val request = FeedbackRequestBody(
                content = draftManager.description.value.ifEmpty { null },
                images = imageUrls.ifEmpty { null },
                email = draftManager.contact.value.takeIf { contact -> contact.isNotEmpty() },
            )
            // On success it shows a toast, logs the submission and runs the draft invoker; a
            // failed response or a thrown exception only shows the failure toast.
            return if (SettingsFeedbackApiProvider.getApi().submitFeedback(request).isSuccess()) {
                shortToast(getString(R.string.home_feedback_submit_success))
                AppLogger.logFeedbackSubmit()
                (fifthArg as DraftTaskInvoker).invoke()
                Unit
            } else {
                shortToast(getString(R.string.home_feedback_submit_failed))
                Unit
            }
        } catch (cause: Exception) {
            shortToast(getString(R.string.home_feedback_submit_failed))
            return Unit
        } finally {
            // Runs on every path, so the submitting flag is always cleared.
            draftManager.isSubmitting.value = false
        }
    }

    /**
     * Performs a one-time scroll to a work in the grid, guarded by the flag in fifthArg.
     */
    private suspend fun runProfileGridScroll(): Any? {
        val retryCallback = fifthArg as MutableState<Boolean>
        val listState = secondArg as ProfileScrollTarget
        val clickedWorks = fourthArg as State<List<ProfileGridItem>>
        val showRanking = clickedWorks.value
        // An empty list or negative work index returns without setting the flag, so a later run
        // can still scroll once items arrive.
        if (showRanking.isEmpty() || listState.workIndex < 0) return Unit
        if (retryCallback.value) return Unit
        val headerCount = showRanking.count { item -> item.type == ProfileGridItemType.TYPE_HEADER }
        val draftCount = showRanking.count { item -> item.type == ProfileGridItemType.TYPE_DRAFT }
        // Headers and drafts come before the works. With 1 header, 2 drafts and workIndex 3, the
        // target index is 6.
        val scrollTargetIndex = headerCount + draftCount + listState.workIndex
        val state = thirdArg as LazyGridState
        val alreadyVisible = state.layoutInfo.visibleItemsInfo.any { item -> item.index == scrollTargetIndex }
        if (alreadyVisible) {
            // The flag is set whether the target was already visible or had to be scrolled to.
            retryCallback.value = true
            return Unit
        }
        state.animateScrollToItem(scrollTargetIndex)
        retryCallback.value = true
        return Unit
    }
}
