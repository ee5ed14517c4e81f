/*
 * Bundles many unrelated suspend bodies into one SuspendLambda, where variant picks the body that
 * invoke runs. A constructor packs the captured values into the slots arg0 to arg3, or into label
 * for variants 7 and 14. invoke calls create to copy them into a fresh instance bound to the
 * completion, then starts it through invokeSuspend with a successful Unit result. Each body is a
 * state machine: it sets label before every suspending call made through callSuspending, returns
 * COROUTINE_SUSPENDED when that call suspends, and on resumption re-enters invokeSuspend, where
 * label selects where to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package androidx.lifecycle

import aichat.scrollToBottomOnNewItems
import app.delegates.currentNavKey
import app.topic2.topicStories
import app.story.feed.setLikeIcon
import app.story.feed.isStoryLiked
import androidx.navigation3.runtime.NavKey
import app.zendario.imagestate.ModifyRoleViewModel
import quatevik.QuateVikDismissed
import quatevik.isQuateVikClosing
import quatevik.isQuateVikCloseRequested
import comment.CommentPublishRequest
import comment.ContentItem
import wechat.WechatShareContent
import app.zendario.ZendaRioViewModel
import app.zendario.NotificationGuideState
import character.FallbackStoryRequest
import gallery.AlbumFolder
import gallery.MediaStoreFile
import album.AlbumDataManager
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import coil3.network.ScopeLaunchLambda
import app.deferred.setDialogStyleDetail
import app.deferred.setDialogLoading
import app.deferred.setDialogErrorMessage
import customstyle.widget.setDetailState
import customstyle.widget.setLoadingState
import app.zendario.imagestate.isRoleDialogClosing
import app.zendario.imagestate.isRoleDialogCloseRequested
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.feedback.ProjectReportRequest
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.customstyle.data.CompleteCustomStyleRequest
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus.CompleteFailed
import com.callelor.moment.home.page.zendario.customstyle.data.CompleteSuccess
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDetailData
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDraft
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder
import com.callelor.moment.home.page.zendario.customstyle.data.RenameCustomStyleRequest
import com.callelor.moment.home.page.zendario.customstyle.data.renameStyle
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.draft.DraftTaskInvoker
import com.callelor.moment.home.page.feedback.FeedbackCallback
import com.callelor.moment.home.page.feedback.FeedbackRepository
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogManager
import com.callelor.moment.thirdparty.share.api.ShareApiHolder
import com.callelor.moment.thirdparty.share.api.WechatShareRequest
import com.callelor.moment.thirdparty.share.api.WechatShareResult
import app.comment2.CommentViewModel
import creator.album.CreatorAlbumViewModel
import zendario.customstyle.flow.CustomStyleViewModel
import app.deeplink2.DeepLinkHelper
import sharing.DouyinShareAction
import errors.ErrorMessages
import gallery.GallerySaver
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.toChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import locking.MutexLock
import app.tabs2.ActionUtils
import route.CurrentRouteHolder
import kotlinx.coroutines.flow.dd_2
import logging.AppLogger
import app.main.MainViewModel
import app.context.MediaStoreRepository
import app.context.SaveResult
import navigation.ZendaRioKey
import navigation.LoginKey
import navigation.MainTabChecker
import app.navigation.backstack.NavigationStackTracker
import app.notification2.NotificationPermissionGuideManager
import app.notification2.NotificationScenario
import feed.groupleave.PlaybackEventCollector
import feed.groupleave.StoryGroupPlayTracker
import app.clipboard.PromoLinkManager
import role.crop.RoleCropInitParam
import role.crop.RoleCropViewModel
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.topic2.TopicDetailViewModel
import app.audiocache.UiHelpers
import app.xhsshare.XhsShareChannel

/**
 * Acts as a two-argument function: the first argument is the receiver value and the second is the
 * completion continuation. Depending on the variant, the receiver is a CoroutineScope, a
 * ProducerScope or a SharingCommand, and variants that need no receiver ignore it. Slot meanings
 * change from variant to variant, so every read casts the slot to the type that variant's
 * constructor stored there, and a mismatch surfaces as a ClassCastException at the cast. Variants
 * 18 to 28 keep their bodies in private methods that share these slots and the same label
 * protocol.
 */
class VariantSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /** Selects which of the merged suspend bodies this instance runs. */
    @JvmField
    val variant: Int

    /** Resume point; variants 7 and 14 use it to carry a count instead. */
    @JvmField
    var label: Int = 0

    /**
     * First slot. create writes the invoke receiver here for variants 1, 4 and 18. Several bodies
     * also reuse it to keep a value reachable across a suspension, such as the mutex in variant 0,
     * the iterator in variant 3 and the share content in variant 28.
     */
    @JvmField
    var arg0: Any? = null

    /**
     * Second slot. For variant 3, create stores the ProducerScope receiver here, and the loop
     * writes it again before each of its suspensions.
     */
    @JvmField
    var arg1: Any? = null

    /**
     * Third slot. Variant 0 uses it to carry the block across the lock suspension, then sets it to
     * null before entering the locked section.
     */
    @JvmField
    var arg2: Any? = null

    /**
     * Fourth slot, assigned only in constructors. Because it cannot be reassigned afterwards,
     * bodies that must save a value across a suspension use arg0 to arg2 instead.
     */
    @JvmField
    val arg3: Any?

    constructor(
        count: Int,
        scope: CoroutineScope,
        listState: LazyListState,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        continuation: Continuation<*>?
    ) : super(2, continuation as Continuation<Any?>?) {
        // The new item count rides in label. Variant 14 never suspends, so label is not needed as
        // a resume point, and any count above zero triggers the scroll.
        variant = 14
        label = count
        arg0 = scope
        arg1 = listState
        arg2 = firstState
        arg3 = secondState
    }

    constructor(
        lifecycle: Lifecycle,
        minState: Lifecycle.State,
        block: Function2<*, *, *>,
        continuation: Continuation<*>?
    ) : super(2, continuation as Continuation<Any?>?) {
        // arg0 is left empty here; create fills it with the CoroutineScope receiver before the
        // body runs.
        variant = 1
        arg1 = lifecycle
        arg3 = minState
        arg2 = block
    }

    constructor(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        flow: Flow<*>,
        action: Function2<*, *, *>,
        continuation: Continuation<*>?
    ) : super(2, continuation as Continuation<Any?>?) {
        // The flow goes to arg3 and the action to arg2, the same slots that create and the variant
        // 6 body read them back from.
        variant = 6
        arg0 = owner
        arg1 = minState
        arg3 = flow
        arg2 = action
    }

    constructor(
        afterDateAdded: Long?,
        afterId: Long?,
        repository: MediaStoreRepository,
        results: ArrayList<*>,
        limit: Int,
        continuation: Continuation<*>?
    ) : super(2, continuation as Continuation<Any?>?) {
        // Variant 7 runs a paged image query. A null afterDateAdded or afterId means the query
        // starts from the newest image rather than after an anchor.
        variant = 7
        arg0 = afterDateAdded
        arg1 = afterId
        arg2 = repository
        arg3 = results
        // The page size is kept in label because variant 7 never suspends, which leaves label
        // free. create copies it forward, and a limit of 0 yields an empty result list.
        label = limit
    }

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        continuation: Continuation<*>?,
        variant: Int
    ) : super(2, continuation as Continuation<Any?>?) {
        // General constructor for variants whose four captures map straight to arg0 to arg3 in
        // order; the caller supplies the variant number.
        this.variant = variant
        arg0 = first
        arg1 = second
        arg2 = third
        arg3 = fourth
    }

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        continuation: Continuation<*>?,
        variant: Int
    ) : super(2, continuation as Continuation<Any?>?) {
        // Leaves arg0 null. For variants 4 and 18, create sets it afterwards to the invoke
        // receiver, which those bodies read from arg0.
        this.variant = variant
        arg1 = first
        arg2 = second
        arg3 = third
    }

    constructor(
        source: ReceiveChannel<*>,
        transform: Function2<*, *, *>,
        continuation: Continuation<*>?
    ) : super(2, continuation as Continuation<Any?>?) {
        // The ProducerScope receiver is not known yet; create puts it into arg1 when the lambda is
        // invoked.
        variant = 3
        arg3 = source
        arg2 = transform
    }

    constructor(
        mutex: MutexLock,
        block: Function2<*, *, *>,
        continuation: Continuation<*>?
    ) : super(2, continuation as Continuation<Any?>?) {
        // Variant 0 holds a mutex in arg1 and the block to run under it in arg3. The body later
        // copies both into arg0 and arg2 so they survive the lock suspension.
        variant = 0
        arg1 = mutex
        arg3 = block
    }

    /** Runs one suspending call with this lambda as its continuation; yields COROUTINE_SUSPENDED if it suspended. */
    private fun callSuspending(call: suspend () -> Any?): Any? =
        call.startCoroutineUninterceptedOrReturn(this)

    /**
     * Starts one async load per folder on the data manager's IO dispatcher, then suspends until
     * all of them finish. The CoroutineScope comes from arg0, which create fills from the invoke
     * receiver. The loaded values are discarded and Unit is returned. Label 1 is the only resume
     * point.
     */
    private fun loadFoldersConcurrently(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            val scope = arg0 as CoroutineScope
            val folders = arg1 as List<AlbumFolder>
            val dataManager = arg2 as AlbumDataManager
            val repository = arg3 as MediaStoreRepository
            // Every async is started before any is awaited, so the folders load in parallel. With
            // an empty folder list, awaitAll returns at once.
            val jobs = ArrayList<Deferred<Any?>>(folders.size)
            for (folder in folders) {
                jobs.add(
                    scope.async(
                        dataManager.ioDispatcher,
                        block = ScopeLaunchLambda(repository, folder, null, 17) as suspend CoroutineScope.() -> Any?
                    )
                )
            }
            // Label 1 is set before the wait, so a resume lands in the branch that only rethrows a
            // failure carried by result. Because awaitAll fails as soon as one of the jobs fails,
            // a single folder error ends the whole wait.
            label = 1
            if (callSuspending { jobs.awaitAll() } === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    /**
     * Fetches the next page of 30 images that come after the anchor file, and returns it as a
     * List. If the view model's current folder has a path, the page comes from that folder (label
     * 1); otherwise it comes from all images (label 2). Each label value maps to one of the two
     * queries, so a resume returns the matching result directly.
     */
    private fun loadImagePageAfter(result: Result<Any?>): Any? {
        val repository = arg2 as MediaStoreRepository
        val anchor = arg3 as MediaStoreFile
        // The anchor's id and dateAdded are the paging keys for both queries, so the next page
        // begins right after the anchor file.
        val anchorId = anchor.id
        val anchorDateAdded = anchor.dateAdded
        val page: Any?
        when (label) {
            0 -> {
                result.getOrThrow()
                val folder = (arg1 as CreatorAlbumViewModel).uiState.value.currentFolder
                val folderPath = folder?.path
                // A null folder, or a folder with a null path, falls through to the query over all
                // images.
                if (folderPath != null) {
                    label = 1
                    page = callSuspending {
                        repository.getImagesByFolderPagedAfter(folderPath, 30, anchorDateAdded, anchorId)
                    }
                    if (page === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    // Returns early so the folder path does not reach the shared return below;
                    // both paths produce the same List cast.
                    return page as List<*>
                }
                label = 2
                page = callSuspending { repository.getImagesPagedAfter(30, anchorDateAdded, anchorId) }
                if (page === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Resume after the folder query suspended: the page arrives in result, and any failure
            // is rethrown by getOrThrow.
            1 -> return result.getOrThrow() as List<*>
            2 -> page = result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return page as List<*>
    }

    /**
     * Loads a style's detail for a dialog. The body raises the loading flag, clears the previous
     * error, and then fills the detail state on success or sets an error message otherwise. The
     * loading flag is cleared at the end on every path that does not throw. Label 1 is the resume
     * point after the repository call.
     */
    private fun loadDialogStyleDetail(result: Result<Any?>): Any? {
        val loading = arg1 as MutableState<*>
        val error = arg2 as MutableState<*>
        if (label != 0 && label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Only the first entry raises the loading flag and clears the old error, so a resume at
        // label 1 does not repeat that step.
        if (label == 0) {
            result.getOrThrow()
            setDialogLoading(loading, true)
            setDialogErrorMessage(error, null)
        }
        try {
            val response: Any?
            if (label == 1) {
                response = result.getOrThrow()
            } else {
                val service = CustomStyleRepositoryHolder.getRepository()
                val styleId = arg0 as String
                label = 1
                // The call runs inside the try, so an exception thrown on the first entry, or
                // delivered through result on resume, reaches the same catch.
                response = callSuspending { service.getStyleDetail(styleId) }
                if (response === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            val baseResponse = response as BaseResponse<*>
            // A successful response that carries no data counts as a failure. The server message
            // is shown, or a generic load-failed string when msg is null.
            if (baseResponse.isSuccess() && baseResponse.data != null) {
                setDialogStyleDetail(arg3 as MutableState<*>, baseResponse.data as CustomStyleDetailData)
            } else {
                val msg = baseResponse.msg
                setDialogErrorMessage(
                    error,
                    msg ?: LocaleStrings.getString(CommonStrings.common_load_failed)
                )
            }
        } catch (e: Exception) {
            // A null exception message falls back to the network-failed string, so the dialog
            // always gets some error text.
            val message = e.message
            setDialogErrorMessage(
                error,
                message ?: LocaleStrings.getString(HomeStringIds.home_style_network_failed)
            )
        }
        // Reached after success, after a server failure and after a caught exception, so the
        // loading flag is cleared in all three cases.
        setDialogLoading(loading, false)
        return Unit
    }

    /**
     * Publishes a comment through the view model's repository API and returns the API response as
     * the lambda's result. Label 1 is the only resume point, and on resume the response is taken
     * from result.
     */
    private fun submitComment(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return result.getOrThrow()
        }
        result.getOrThrow()
        val repository = (arg0 as CommentViewModel).repository
        val api = repository.api
        // The comment text is sent as one ContentItem of type text. arg1 is the first request
        // field, and the nullable arg3 is passed as the third.
        val request = CommentPublishRequest(arg1 as String, listOf(ContentItem(type = "text", value = arg2 as String)), arg3 as String?)
        label = 1
        val response = callSuspending { api.appCommentCommentPublish(request) }
        if (response === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        // Returning the response itself lets the caller that awaits this lambda receive it.
        return response
    }

    /**
     * When the list is empty, snaps the animatable back to 1 and then refreshes the like icon from
     * the liked state. While the list still has entries, nothing happens and no suspension occurs.
     */
    private fun resetLikeAnimation(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
            updateLikeIcon()
        } else {
            result.getOrThrow()
            // Only an empty list triggers the reset. The icon update runs after the snap, either
            // directly or on resume at label 1.
            if ((arg0 as SnapshotStateList<*>).isEmpty()) {
                val animatable = arg1 as Animatable<Float, *>
                label = 1
                if (callSuspending { animatable.snapTo(1.0f) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                updateLikeIcon()
            }
        }
        return Unit
    }

    /**
     * Chooses the filled icon when the state in arg2 reports the story as liked, and the outline
     * icon otherwise, then writes the choice into the MutableState in arg3.
     */
    private fun updateLikeIcon() {
        setLikeIcon(
            arg3 as MutableState<*>,
            if (isStoryLiked(arg2 as State<*>)) HomeDrawableIds.home_icon_like_filled
            else HomeDrawableIds.home_icon_like
        )
    }

    /**
     * Feeds every event from the shared flow into a PlaybackEventCollector, which is built from
     * the tracker and the two states, and keeps collecting for as long as the coroutine lives.
     */
    private fun collectPlaybackEvents(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            val events = arg0 as SharedFlow<Any?>
            val collector = PlaybackEventCollector(arg1 as StoryGroupPlayTracker, arg2 as State<() -> Boolean>, arg3 as State<BrinoNexItem>)
            label = 1
            if (callSuspending { events.collect(collector as FlowCollector<Any?>) } === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // Collecting a SharedFlow never completes normally, so this line is treated as
        // unreachable. Cancellation or a collector failure leaves earlier, through getOrThrow or
        // from collect.
        throw KotlinNothingValueException()
    }

    /**
     * Runs when the current navigation key changes. It refreshes the tracked back stack, publishes
     * whether a main tab is showing, and checks for a pending deep link. Outside the login screen
     * it also checks for pending login and promo-link actions. Finally, after a 500 ms pause, it
     * may show the pending notification-permission guide.
     */
    private fun onMainScreenEntered(result: Result<Any?>): Any? {
        val currentKey = arg3 as State<*>
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            // The stack is refreshed before the main-tab check and the deep-link check, so both
            // see the updated navigation state.
            NavigationStackTracker.updateStack()
            val key = currentNavKey(currentKey)
            val isMainTab = MainTabChecker.isMainTab(key)
            (arg0 as MainViewModel).isOnMainTab.value = isMainTab
            val deepLinkHelper = arg1 as DeepLinkHelper
            val routeKey = CurrentRouteHolder.currentKey()
            AppLogger.d("DeepLinkHelper", "checkPendingDeepLink: currentKey=" + routeKey?.routeName)
            deepLinkHelper.checkPendingDeepLink()
            // Pending login and promo-link handling are skipped while the login screen is showing.
            if (currentNavKey(currentKey) !is LoginKey) {
                AppLogger.d("RecommendFriendsDialog", "checkPendingLogin")
                RecommendDialogManager.checkPendingLogin()
                PromoLinkManager.checkPending()
            }
            val isZendaRio = currentNavKey(currentKey) is ZendaRioKey
            // A null key or a ZendaRioKey ends the body before the notification guide is
            // considered.
            if (currentNavKey(currentKey) == null || isZendaRio) {
                return Unit
            }
            // With no pending guide, the body returns without delaying.
            if (!(NotificationGuideState.pendingGuide().value as Boolean)) {
                return Unit
            }
            label = 1
            // If the coroutine is cancelled during this 500 ms pause, the guide is neither shown
            // nor cleared, so the pending flag stays set.
            if (callSuspending { delay(500L) } === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        NotificationPermissionGuideManager.tryShowGuide(arg2 as Context, NotificationScenario.BACKGROUND_GENERATE)
        // Clearing the flag after showing the guide stops the next screen entry from offering it
        // again.
        NotificationGuideState.clearPending()
        return Unit
    }

    /**
     * Scrolls the topic grid to the index the view model has queued, and then sets
     * pendingScrollIndex back to -1, which marks that no scroll is pending. Nothing happens until
     * the topic stories are non-empty.
     */
    private fun scrollToPendingTopic(result: Result<Any?>): Any? {
        val viewModel = arg1 as TopicDetailViewModel
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
            viewModel.pendingScrollIndex = -1
        } else {
            result.getOrThrow()
            // With no stories yet, the pending index stays set, so a later run can still perform
            // the scroll.
            if (!(topicStories(arg3 as State<*>) as Collection<*>).isEmpty()) {
                val pendingIndex = viewModel.pendingScrollIndex
                if (pendingIndex >= 0) {
                    // The grid position is one past the pending index: a pending index of 3
                    // scrolls to grid item 4, and an index of 0 scrolls to item 1.
                    val target = pendingIndex + 1
                    val visibleItems = (arg2 as LazyGridState).layoutInfo.visibleItemsInfo
                    // If the target is already on screen, the pending index is cleared without
                    // animating.
                    if (visibleItems.any { it.index == target }) {
                        viewModel.pendingScrollIndex = -1
                        return Unit
                    }
                    val gridState = arg2 as LazyGridState
                    label = 1
                    if (callSuspending { gridState.animateScrollToItem(target) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    // The pending index is cleared only after the scroll completes; if the scroll
                    // is cancelled, the index is kept.
                    viewModel.pendingScrollIndex = -1
                }
            }
        }
        return Unit
    }

    /**
     * Saves the story video to the gallery and dismisses the loading indicator. On success it
     * shows a saved toast and, only if the share action manages to open its app, fires the success
     * callback and reports the share for the story. A save failure or any other exception shows
     * the save-failed toast instead.
     */
    private fun shareToDouyin(result: Result<Any?>): Any? {
        val story = arg1 as BaseStory
        val shareAction = arg3 as DouyinShareAction
        if (label != 0 && label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Only the first entry checks result before the save. On resume, the save result is read
        // from result inside the try, so a failure lands in the catch blocks.
        if (label == 0) {
            result.getOrThrow()
        }
        try {
            val saved: Any?
            if (label == 1) {
                saved = result.getOrThrow()
            } else {
                val activity = arg0 as Activity
                val storyId = story.storyId
                val videoUrl = arg2 as String
                label = 1
                saved = callSuspending { GallerySaver.saveVideoToGallery(activity, storyId, videoUrl) }
                if (saved === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            val saveResult = saved as SaveResult
            ActionUtils.dismissLoading()
            // SaveResult is matched by type; any type other than the two handled here throws
            // NoWhenBranchMatchedException, which the Exception catch below turns into the
            // save-failed toast.
            when (saveResult) {
                is SaveResult.SaveSuccess -> {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_saved_to_album))
                    if (shareAction.openDouyin(arg0 as Activity)) {
                        shareAction.shareSuccessCallback?.invoke(null)
                        shareAction.callStoryShareApi(story)
                    }
                }
                is SaveResult.SaveFailure -> {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_image_save_failed))
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the general catch below does not turn it into a failure
            // toast.
            throw e
        } catch (e: Exception) {
            // The loading indicator is also dismissed here, because the exception may have skipped
            // the dismissal above.
            ActionUtils.dismissLoading()
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_image_save_failed))
        }
        return Unit
    }

    /**
     * Follows the same save-then-open flow as shareToDouyin. Here the share channel's openXHS
     * result decides whether the success callback and the share report run, and failures show the
     * same save-failed toast.
     */
    private fun shareToXiaohongshu(result: Result<Any?>): Any? {
        val story = arg1 as BaseStory
        val shareChannel = arg3 as XhsShareChannel
        if (label != 0 && label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (label == 0) {
            result.getOrThrow()
        }
        try {
            val saved: Any?
            if (label == 1) {
                saved = result.getOrThrow()
            } else {
                val activity = arg0 as Activity
                val storyId = story.storyId
                val videoUrl = arg2 as String
                label = 1
                saved = callSuspending { GallerySaver.saveVideoToGallery(activity, storyId, videoUrl) }
                if (saved === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            val saveResult = saved as SaveResult
            ActionUtils.dismissLoading()
            when (saveResult) {
                is SaveResult.SaveSuccess -> {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_saved_to_album))
                    if (shareChannel.openXHS(arg0 as Activity)) {
                        shareChannel.shareSuccessCallback?.invoke(null)
                        shareChannel.callStoryShareApi(story)
                    }
                }
                is SaveResult.SaveFailure -> {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_image_save_failed))
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ActionUtils.dismissLoading()
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_image_save_failed))
        }
        return Unit
    }

    /**
     * Builds thumbnail bytes from the bitmap in arg2, stores them on the share content, then
     * passes the content to the callback in arg3. Label 1 is the resume point after buildThumb.
     */
    private fun buildWechatThumb(result: Result<Any?>): Any? {
        val shareContent = arg1 as WechatShareContent
        val target: WechatShareContent
        val thumb: Any?
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            target = arg0 as WechatShareContent
            thumb = result.getOrThrow()
        } else {
            result.getOrThrow()
            val bitmap = arg2 as Bitmap
            // shareContent is parked in arg0 before the suspension, so the resume branch can set
            // thumbData on the same object.
            arg0 = shareContent
            label = 1
            thumb = callSuspending { shareContent.buildThumb(bitmap) }
            if (thumb === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            target = shareContent
        }
        // The thumbnail must be a ByteArray. The callback runs only after thumbData is set, so it
        // always receives content that has its thumbnail.
        target.thumbData = thumb as ByteArray
        (arg3 as Function1<Any?, Any?>).invoke(shareContent)
        return Unit
    }

    /**
     * Copies this instance's captured slots into a new instance bound to completion, keeping the
     * same variant. For variants 1, 3, 4 and 18, the invoke receiver passed as value is also
     * written into the slot that the body reads. For variants 7 and 14, label is copied because it
     * holds data rather than a resume point.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (variant) {
            0 -> return VariantSuspendLambda(arg1 as MutexLock, arg3 as Function2<*, *, *>, completion)
            1 -> {
                val lambda = VariantSuspendLambda(arg1 as Lifecycle, arg3 as Lifecycle.State, arg2 as Function2<*, *, *>, completion)
                // The receiver here is the CoroutineScope that the variant 1 body passes along
                // with the lifecycle and block.
                lambda.arg0 = value
                return lambda
            }
            2 -> return VariantSuspendLambda(
                arg0 as FeedbackRepository?, arg1 as String?, arg2 as String?, arg3 as FeedbackCallback?,
                completion, 2
            )
            3 -> {
                val lambda = VariantSuspendLambda(arg3 as ReceiveChannel<*>, arg2 as Function2<*, *, *>, completion)
                // The receiver is the ProducerScope that the variant 3 loop sends into.
                lambda.arg1 = value
                return lambda
            }
            4 -> {
                val lambda = VariantSuspendLambda(arg1 as Flow<*>?, arg2 as MutableSharedFlow<*>?, arg3, completion, 4)
                // The receiver is the SharingCommand that the variant 4 body switches on.
                lambda.arg0 = value
                return lambda
            }
            5 -> return VariantSuspendLambda(
                arg0 as SharingStarted?, arg1 as Flow<*>?, arg2 as MutableSharedFlow<*>?, arg3,
                completion, 5
            )
            6 -> return VariantSuspendLambda(
                arg0 as LifecycleOwner, arg1 as Lifecycle.State, arg3 as Flow<*>, arg2 as Function2<*, *, *>,
                completion
            )
            // label carries the page size for variant 7, so it is passed back as the limit.
            7 -> return VariantSuspendLambda(
                arg0 as Long?, arg1 as Long?, arg2 as MediaStoreRepository, arg3 as ArrayList<*>, label,
                completion
            )
            8 -> return VariantSuspendLambda(arg1 as ZendaRioViewModel?, arg2 as Function0<*>?, arg3 as Function1<*, *>?, completion, 8)
            9 -> return VariantSuspendLambda(arg1 as RoleCropInitParam?, arg2 as RoleCropViewModel?, arg3 as Context?, completion, 9)
            10 -> return VariantSuspendLambda(
                arg0 as RoleCropViewModel?, arg1 as Function0<*>?, arg2 as RoleCropInitParam?, arg3 as Context?,
                completion, 10
            )
            11 -> return VariantSuspendLambda(
                arg0 as CustomStyleViewModel?, arg1 as String?, arg2 as String?, arg3 as Function1<*, *>?,
                completion, 11
            )
            12 -> return VariantSuspendLambda(arg1 as String?, arg2 as MutableState<*>?, arg3 as MutableState<*>?, completion, 12)
            13 -> return VariantSuspendLambda(
                arg0 as String?, arg1 as String?, arg2 as Function2<*, *, *>?, arg3 as Function0<*>?,
                completion, 13
            )
            // label carries the new item count for variant 14, so it goes in first as the count
            // argument.
            14 -> return VariantSuspendLambda(
                label, arg0 as CoroutineScope, arg1 as LazyListState, arg2 as MutableState<*>,
                arg3 as MutableState<*>, completion
            )
            15 -> return VariantSuspendLambda(
                arg0 as ModifyRoleViewModel?, arg1 as Function0<*>?, arg2 as MutableState<*>?,
                arg3 as MutableState<*>?, completion, 15
            )
            16 -> return VariantSuspendLambda(
                arg0 as ModifyRoleViewModel?, arg1 as List<*>?, arg2 as Function0<*>?, arg3 as Function0<*>?,
                completion, 16
            )
            17 -> return VariantSuspendLambda(
                arg0 as Function1<*, *>?, arg1 as Function0<*>?, arg2 as MutableState<*>?,
                arg3 as MutableState<*>?, completion, 17
            )
            18 -> {
                val lambda = VariantSuspendLambda(
                    arg1 as List<*>?, arg2 as AlbumDataManager?, arg3 as MediaStoreRepository?, completion, 18
                )
                // The receiver is the CoroutineScope on which variant 18 starts its async jobs.
                lambda.arg0 = value
                return lambda
            }
            19 -> return VariantSuspendLambda(
                arg1 as CreatorAlbumViewModel?, arg2 as MediaStoreRepository?, arg3 as MediaStoreFile?,
                completion, 19
            )
            20 -> return VariantSuspendLambda(
                arg0 as String?, arg1 as MutableState<*>?, arg2 as MutableState<*>?, arg3 as MutableState<*>?,
                completion, 20
            )
            21 -> return VariantSuspendLambda(
                arg0 as CommentViewModel?, arg1 as String?, arg2 as String?, arg3 as String?, completion, 21
            )
            22 -> return VariantSuspendLambda(
                arg0 as SnapshotStateList<*>?, arg1 as Animatable<*, *>?, arg2 as State<*>?,
                arg3 as MutableState<*>?, completion, 22
            )
            23 -> return VariantSuspendLambda(
                arg0 as SharedFlow<*>?, arg1 as StoryGroupPlayTracker?, arg2 as State<*>?, arg3 as State<*>?,
                completion, 23
            )
            24 -> return VariantSuspendLambda(
                arg0 as MainViewModel?, arg1 as DeepLinkHelper?, arg2 as Context?, arg3 as State<*>?,
                completion, 24
            )
            25 -> return VariantSuspendLambda(
                arg1 as TopicDetailViewModel?, arg2 as LazyGridState?, arg3 as State<*>?, completion, 25
            )
            26 -> return VariantSuspendLambda(
                arg0 as Activity?, arg1 as BaseStory?, arg2 as String?, arg3 as DouyinShareAction?, completion, 26
            )
            27 -> return VariantSuspendLambda(
                arg0 as Activity?, arg1 as BaseStory?, arg2 as String?, arg3 as XhsShareChannel?, completion, 27
            )
            28 -> return VariantSuspendLambda(
                arg1 as WechatShareContent?, arg2 as Bitmap?, arg3 as Function1<*, *>?, completion, 28
            )
            else -> return VariantSuspendLambda(arg1 as String?, arg2 as String?, arg3 as WechatShareContent?, completion, 29)
        }
    }

    /**
     * The lambda instance that was built is never run directly; each invocation gets a fresh copy
     * from create, so concurrent invocations do not share label or slots. The Unit success result
     * starts the body at label 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as VariantSuspendLambda).invokeSuspend(Result.success<Any?>(Unit))
    }

    /**
     * Runs or resumes the body chosen by variant. Each body reads label to find where to continue,
     * and any label it does not expect throws IllegalStateException. Every entry first calls
     * result.getOrThrow(), so a failure delivered by a resumed call is rethrown at the point of
     * that call.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant) {
            // Variant 0 locks the mutex, runs the block's body inside coroutineScope, and unlocks
            // on both normal completion and failure. Labels 0, 1 and 2 mean: before locking, after
            // the lock was acquired, and after the section finished.
            0 -> {
                val mutex: MutexLock
                when (label) {
                    0, 1 -> {
                        val block: Function2<*, *, *>
                        if (label == 0) {
                            result.getOrThrow()
                            mutex = arg1 as MutexLock
                            block = arg3 as Function2<*, *, *>
                            // The mutex and block are copied into arg0 and arg2 because arg1 and
                            // arg3 cannot be reassigned, and a resume at label 1 reads them back
                            // from these slots.
                            arg0 = mutex
                            arg2 = block
                            label = 1
                            if (callSuspending { mutex.lock(null) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            block = arg2 as Function2<*, *, *>
                            mutex = arg0 as MutexLock
                            result.getOrThrow()
                        }
                        try {
                            // coroutineScope returns only after all of its child coroutines
                            // finish, so the lock is held until any work started inside the
                            // section is done.
                            val body = lockedSectionBody(block, null, 0)
                            arg0 = mutex
                            // arg2 is set to null so the block is not held while the section runs;
                            // only the mutex is needed on resume.
                            arg2 = null
                            label = 2
                            if (callSuspending { coroutineScope(body) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            // A failure while building or starting the section releases the lock
                            // before rethrowing, so a thrown block never leaves the mutex held.
                            mutex.unlock(null)
                            throw e
                        }
                    }
                    2 -> {
                        mutex = arg0 as MutexLock
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            // A failure delivered on resume at label 2 also releases the lock
                            // before it propagates.
                            mutex.unlock(null)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Normal completion from label 1 or label 2 unlocks exactly once.
                mutex.unlock(null)
                return Unit
            }
            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = arg0 as CoroutineScope
                    // Main.immediate runs the body without a redispatch when the caller is already
                    // on the main thread.
                    val immediate = Dispatchers.Main.immediate
                    // The body is built from the lifecycle, the minimum state, the receiver scope
                    // and the block; the variant returns Unit once withContext completes.
                    val body = whenStateAtLeastBody(arg1 as Lifecycle, arg3 as Lifecycle.State, scope, arg2 as Function2<*, *, *>, null)
                    label = 1
                    if (callSuspending { withContext(immediate, body) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Variant 2 sends a project report built from arg1 and arg2 and reports the outcome
            // through the callback in arg3: onSuccess for a successful response, or onFailed with
            // the server message otherwise.
            2 -> {
                val callback = arg3 as FeedbackCallback
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (label == 0) {
                    result.getOrThrow()
                }
                try {
                    val response: Any?
                    if (label == 1) {
                        response = result.getOrThrow()
                    } else {
                        val api = (arg0 as FeedbackRepository).service
                        val request = ProjectReportRequest(arg1 as String?, arg2 as String?)
                        label = 1
                        response = callSuspending { api.submitProjectReport(request) }
                        if (response === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    val baseResponse = response as BaseResponse<*>
                    if (baseResponse.isSuccess()) {
                        callback.onSuccess(Unit)
                    } else {
                        callback.onFailed(baseResponse.responseMsg())
                    }
                } catch (e: Exception) {
                    // Any exception, including one raised while reading the response, reports the
                    // generic network-error message rather than the server's message.
                    callback.onFailed(ErrorMessages.networkErrorMessage())
                }
                return Unit
            }
            // Variant 3 reads each element from the source channel, applies the suspend transform
            // to get a channel, and forwards every element of that channel into the producer
            // before moving on to the next source element. Output therefore keeps source order.
            3 -> {
                val producer: ProducerScope<Any?>
                val iterator: ChannelIterator<Any?>
                var pending: Any? = null
                // 0: ask for the next element, 1: handle hasNext, 2: forward the produced channel
                var step: Int
                // Each label maps to a step. Label 1 resumes with the hasNext answer, label 2 with
                // the transformed channel, and label 3 after forwarding finished, which loops back
                // to ask for the next element.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        producer = arg1 as ProducerScope<Any?>
                        iterator = (arg3 as ReceiveChannel<Any?>).iterator()
                        step = 0
                    }
                    1 -> {
                        iterator = arg0 as ChannelIterator<Any?>
                        producer = arg1 as ProducerScope<Any?>
                        pending = result.getOrThrow()
                        step = 1
                    }
                    2 -> {
                        iterator = arg0 as ChannelIterator<Any?>
                        producer = arg1 as ProducerScope<Any?>
                        pending = result.getOrThrow()
                        step = 2
                    }
                    3 -> {
                        iterator = arg0 as ChannelIterator<Any?>
                        producer = arg1 as ProducerScope<Any?>
                        result.getOrThrow()
                        step = 0
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                while (true) {
                    when (step) {
                        0 -> {
                            // The producer and iterator are written to arg1 and arg0 before every
                            // suspension, so whichever label resumes can read them back.
                            arg1 = producer
                            arg0 = iterator
                            label = 1
                            pending = callSuspending { iterator.hasNext() }
                            if (pending === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            step = 1
                        }
                        1 -> {
                            // The loop ends only when the source channel is exhausted; a failure
                            // in the source or the transform propagates through getOrThrow.
                            if (!(pending as Boolean)) {
                                return Unit
                            }
                            val element = iterator.next()
                            val transform = arg2 as suspend (Any?) -> Any?
                            arg1 = producer
                            arg0 = iterator
                            label = 2
                            pending = callSuspending { transform(element) }
                            if (pending === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            step = 2
                        }
                        else -> {
                            // For example, source elements a and b whose transforms yield channels
                            // [1, 2] and [3] send 1, 2 and 3 in that order. The channel for b is
                            // not requested until toChannel has drained the one for a.
                            val produced = pending as ReceiveChannel<Any?>
                            arg1 = producer
                            arg0 = iterator
                            label = 3
                            if (callSuspending { produced.toChannel(producer) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            step = 0
                        }
                    }
                }
            }
            // Variant 4 handles one sharing command. START collects the upstream flow into the
            // shared flow, STOP does nothing, and STOP_AND_RESET_REPLAY_CACHE restores the replay
            // cache. It is run through collectLatest in variant 5, so a new command cancels the
            // previous START collection.
            4 -> {
                val shared = arg2 as MutableSharedFlow<Any?>
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    when (arg0 as SharingCommand) {
                        SharingCommand.START -> {
                            val upstream = arg1 as Flow<Any?>
                            label = 1
                            if (callSuspending { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        // Stopping needs no code here, because collectLatest has already cancelled
                        // the START collection when this command arrived.
                        SharingCommand.STOP -> {
                        }
                        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                            // NO_VALUE in arg3 means there is no initial value, so the cache is
                            // emptied. Otherwise arg3 is emitted, so that replay restarts from
                            // that initial value.
                            if (arg3 === NO_VALUE) {
                                shared.resetReplayCache()
                            } else {
                                shared.tryEmit(arg3)
                            }
                        }
                    }
                }
                return Unit
            }
            // Variant 5 starts sharing the upstream flow into the shared flow according to the
            // SharingStarted strategy. Eagerly collects at once (label 1). Lazily waits for the
            // first subscriber and then collects (labels 2 and 3). Any other strategy is driven by
            // its command flow (label 4).
            5 -> {
                val upstream = arg1 as Flow<Any?>
                val started = arg0 as SharingStarted
                val shared = arg2 as MutableSharedFlow<Any?>
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        if (started === SharingStarted.Eagerly) {
                            label = 1
                            if (callSuspending { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        if (started !== SharingStarted.Lazily) {
                            // distinctUntilChanged drops repeated commands, so for example two
                            // START commands in a row do not restart the collection.
                            val commands = started.command(shared.subscriptionCount).distinctUntilChanged()
                            // A variant 4 lambda is built with the same upstream, shared flow and
                            // initial value. Its arg0 is filled with each command when
                            // collectLatest invokes it.
                            val onCommand = VariantSuspendLambda(upstream, shared, arg3, null, 4)
                            label = 4
                            if (callSuspending { commands.collectLatest(onCommand as suspend (SharingCommand) -> Unit) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        // first suspends until subscriptionCount yields a value accepted by
                        // hasSubscribers; after that, the code below collects the upstream flow.
                        val subscriptionCount = shared.subscriptionCount
                        val hasSubscribers = dd_2(2, 0, null)
                        label = 2
                        if (callSuspending { subscriptionCount.first(hasSubscribers) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Labels 1, 3 and 4 each follow a final call, so a resume only rethrows any
                    // failure and finishes.
                    1, 3, 4 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    2 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached after the Lazily wait, on either the direct path or the label 2 resume.
                label = 3
                if (callSuspending { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Variant 6 runs a block built from the flow and action each time the owner's
            // lifecycle reaches minState. repeatOnLifecycle cancels the block when the lifecycle
            // falls below that state, and returns only once the lifecycle is destroyed.
            6 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val owner = arg0 as LifecycleOwner
                    val minState = arg1 as Lifecycle.State
                    val block = ScopeLaunchLambda(arg3 as Flow<*>, arg2 as Function2<*, *, *>, null, 3)
                    label = 1
                    if (callSuspending { owner.repeatOnLifecycle(minState, block as suspend CoroutineScope.() -> Unit) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Variant 7 queries the content resolver directly, without suspending, for up to limit
            // images. They come newest first and, when an anchor is given, only those after the
            // anchor. Rows are appended to the results list from arg3, which is also returned.
            7 -> {
                val results = arg3 as ArrayList<MediaStoreFile>
                val repository = arg2 as MediaStoreRepository
                val afterId = arg1 as Long?
                result.getOrThrow()
                val projection = arrayOf("_data", "_id", "datetaken", "date_added", "width", "height", "mime_type")
                val afterDateAdded = arg0 as Long?
                val selection = if (afterDateAdded != null && afterId != null)
                    "(mime_type IN (?, ?)) AND ((date_added < ?) OR (date_added = ? AND _id < ?))"
                else
                    "mime_type IN (?, ?)"
                // The selection has five placeholders: two for the MIME types and three for the
                // anchor. The MIME-type array must therefore hold exactly two entries. For
                // example, afterDateAdded 1700 and afterId 42 yield the args of those two types
                // plus "1700", "1700" and "42". That selects rows added before 1700, or added at
                // 1700 with an id below 42.
                val selectionArgs = if (afterDateAdded != null && afterId != null)
                    MediaStoreRepository.SUPPORTED_MIME_TYPES + arrayOf(
                        afterDateAdded.toString(), afterDateAdded.toString(), afterId.toString()
                    )
                else
                    MediaStoreRepository.SUPPORTED_MIME_TYPES
                // The sort order matches the anchor condition: date_added descending with ties
                // broken by _id descending, so the paging keys follow a single strict order.
                val cursor = repository.context.contentResolver
                    .query(repository.contentUri, projection, selection, selectionArgs, "date_added DESC, _id DESC")
                // A null cursor leaves the results list unchanged and returns it as is.
                if (cursor != null) {
                    // For this variant the label field carries the page size.
                    val limit = label
                    // use closes the cursor even if reading a column throws.
                    cursor.use {
                        val dataColumn = it.getColumnIndexOrThrow("_data")
                        val idColumn = it.getColumnIndexOrThrow("_id")
                        val widthColumn = it.getColumnIndexOrThrow("width")
                        val heightColumn = it.getColumnIndexOrThrow("height")
                        val dateAddedColumn = it.getColumnIndexOrThrow("date_added")
                        var count = 0
                        // moveToNext runs before the count check, so the cursor moves one row past
                        // the last one taken; that row is not read.
                        while (it.moveToNext() && count < limit) {
                            val id = it.getLong(idColumn)
                            // The returned uri is built from the external images URI and the row
                            // id.
                            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                            val file = File(it.getString(dataColumn))
                            val width = it.getInt(widthColumn)
                            val height = it.getInt(heightColumn)
                            val dateAdded = it.getLong(dateAddedColumn)
                            results.add(MediaStoreFile(uri, file, id, width, height, dateAdded))
                            count++
                        }
                    }
                }
                return results
            }
            // Variant 8 asks the server to fall back the story currently held in the view model.
            // On success it calls onFallbackSucceeded and the completion callback in arg2; on
            // failure it passes a message to onError.
            8 -> {
                val onError = arg3 as Function1<String, Unit>
                val viewModel = arg1 as ZendaRioViewModel
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (label == 0) {
                    result.getOrThrow()
                }
                try {
                    val response: Any?
                    if (label == 1) {
                        response = result.getOrThrow()
                    } else {
                        val request = FallbackStoryRequest(viewModel.storyIdState.value)
                        val api = ZendaRioServiceHolder.getService()
                        label = 1
                        response = callSuspending { api.fallbackStory(request) }
                        if (response === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    val baseResponse = response as BaseResponse<*>
                    // A failed response passes the server message to onError; the success callback
                    // is not invoked.
                    if (baseResponse.isSuccess()) {
                        AppLogger.d("ZendaRioViewModel", "fallbackStory success")
                        viewModel.onFallbackSucceeded()
                        (arg2 as Function0<*>).invoke()
                    } else {
                        val message = baseResponse.responseMsg()
                        AppLogger.e("ZendaRioViewModel", "fallbackStory failed: " + message)
                        onError.invoke(message)
                    }
                } catch (e: Exception) {
                    // An exception without a message reports the generic switch-failed string, so
                    // onError always gets some text.
                    val message = e.message ?: LocaleStrings.getString(CommonStrings.common_switch_failed)
                    UiHelpers.logWithPrefix("fallbackStory error: ", message, AppLogger, "ZendaRioViewModel")
                    onError.invoke(message)
                }
                return Unit
            }
            // Variant 9 loads a bitmap from the crop parameter's image data through the view model
            // and returns it. It returns null immediately, without suspending, when the parameter
            // or its image data is null.
            9 -> {
                val bitmap: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    bitmap = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val param = arg1 as RoleCropInitParam? ?: return null
                    val imageData: ImageData = param.imageData ?: return null
                    val viewModel = arg2 as RoleCropViewModel
                    val context = arg3 as Context
                    label = 1
                    bitmap = callSuspending { viewModel.loadBitmapFromImageData(context, imageData) }
                    if (bitmap === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The result may be null, for example when the view model's loader itself returns
                // null.
                return bitmap as Bitmap?
            }
            // Variant 10 runs variant 9 on Dispatchers.IO and publishes the bitmap into the view
            // model's bitmap state. When the result is null, it shows a load-failed toast and
            // calls the back callback in arg1.
            10 -> {
                val viewModel = arg0 as RoleCropViewModel
                val loaded: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    loaded = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    AppLogger.d("RoleCropViewModel", "\u5f00\u59cb\u52a0\u8f7d bitmap...")
                    val io = Dispatchers.IO
                    // The nested variant 9 lambda receives the crop parameter, the view model and
                    // the context in the slots it reads, arg1 to arg3.
                    val loadBitmap = VariantSuspendLambda(arg2 as RoleCropInitParam?, viewModel, arg3 as Context?, null, 9)
                    label = 1
                    loaded = callSuspending { withContext(io, loadBitmap as suspend CoroutineScope.() -> Bitmap?) }
                    if (loaded === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val bitmap = loaded as Bitmap?
                AppLogger.d(
                    "RoleCropViewModel",
                    "bitmap \u52a0\u8f7d\u5b8c\u6210: " + (if (bitmap != null) "${bitmap.width}x${bitmap.height}" else "null")
                )
                val bitmapState = viewModel.bitmapState
                bitmapState.update { bitmap }
                // The state is checked after the update, so a null load, including a null
                // parameter or null image data from variant 9, takes the failure path.
                if (bitmapState.value == null) {
                    AppLogger.e("RoleCropViewModel", "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u89e6\u53d1\u8fd4\u56de")
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_profile_image_load_failed))
                    (arg1 as Function0<*>).invoke()
                } else {
                    AppLogger.d(
                        "RoleCropViewModel",
                        "\u56fe\u7247\u52a0\u8f7d\u6210\u529f\uff0c\u51c6\u5907\u663e\u793a\u88c1\u526a\u754c\u9762"
                    )
                }
                AppLogger.d("RoleCropViewModel", "========== initialize \u7ed3\u675f ==========")
                return Unit
            }
            // Variant 11 asks the server to complete a custom style from the two strings in arg1
            // and arg2. It records the outcome in the view model's generation status and passes
            // true or false to the optional callback in arg3.
            11 -> {
                val callback = arg3 as Function1<Boolean, Unit>?
                val viewModel = arg0 as CustomStyleViewModel
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (label == 0) {
                    result.getOrThrow()
                }
                val uiState = viewModel._uiState
                try {
                    val response: Any?
                    if (label == 1) {
                        response = result.getOrThrow()
                    } else {
                        val api = CustomStyleRepositoryHolder.getRepository()
                        val request = CompleteCustomStyleRequest(arg1 as String, arg2 as String)
                        label = 1
                        response = callSuspending { api.completeCustomStyle(request) }
                        if (response === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    val baseResponse = response as BaseResponse<*>
                    // On success, the detail is stored on the view model before the status changes
                    // to CompleteSuccess, so a status observer can already read the detail.
                    if (baseResponse.isSuccess() && baseResponse.data != null) {
                        viewModel.styleDetail = baseResponse.data as CustomStyleDetailData
                        uiState.update { it.copy(generationStatus = CompleteSuccess) }
                        callback?.invoke(true)
                    } else {
                        val msg = baseResponse.msg
                        // The same message, either the server's or the save-failed fallback, is
                        // used for both the toast and the CompleteFailed status.
                        ToastUtils.shortToast(msg ?: LocaleStrings.getString(HomeStringIds.home_style_save_failed))
                        uiState.update { it.copy(generationStatus = CompleteFailed(msg ?: LocaleStrings.getString(HomeStringIds.home_style_save_failed))) }
                        callback?.invoke(false)
                    }
                } catch (e: Exception) {
                    val message = e.message
                    // Exceptions use the exception message, or the network-error fallback, for
                    // both the toast and the failed status.
                    ToastUtils.shortToast(message ?: LocaleStrings.getString(HomeStringIds.home_style_network_error))
                    uiState.update { it.copy(generationStatus = CompleteFailed(message ?: LocaleStrings.getString(HomeStringIds.home_style_network_error))) }
                    callback?.invoke(false)
                }
                return Unit
            }
            // Variant 12 loads a style's detail while the loading flag in arg2 is raised. It
            // writes the detail into arg3 only when the response code is exactly 0. Every failure
            // is silent, and every path that returns clears the loading flag.
            12 -> {
                val loading = arg2 as MutableState<*>
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                var response: Any? = null
                // A failure delivered on resume clears the loading flag and ends the body with no
                // error state.
                if (label == 1) {
                    try {
                        response = result.getOrThrow()
                    } catch (e: Exception) {
                        setLoadingState(loading, false)
                        return Unit
                    }
                } else {
                    result.getOrThrow()
                    setLoadingState(loading, true)
                    try {
                        val service = CustomStyleRepositoryHolder.getRepository()
                        val styleId = arg1 as String
                        label = 1
                        response = callSuspending { service.getStyleDetail(styleId) }
                        if (response === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (e: Exception) {
                        // A failure before the call suspends also clears the loading flag, so the
                        // flag is never left set after an early error.
                        setLoadingState(loading, false)
                        return Unit
                    }
                }
                try {
                    val baseResponse = response as BaseResponse<*>
                    val code = baseResponse.code
                    // A null code, or any code other than 0, leaves the detail state untouched. A
                    // code of 0 with null data writes null into it.
                    if (code != null && code == 0) {
                        setDetailState(arg3 as MutableState<*>, baseResponse.data as CustomStyleDetailData?)
                    }
                } catch (e: Exception) {
                    // Failure is ignored; loading is cleared below either way.
                }
                setLoadingState(loading, false)
                return Unit
            }
            // Variant 13 renames a style. On success it calls the optional rename callback with
            // the style id and the new name, then calls the completion callback in arg3. On a
            // failed response or an exception it shows a rename-failed toast.
            13 -> {
                val newName = arg1 as String
                val styleId = arg0 as String
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (label == 0) {
                    result.getOrThrow()
                }
                try {
                    val response: Any?
                    if (label == 1) {
                        response = result.getOrThrow()
                    } else {
                        val service = CustomStyleRepositoryHolder.getRepository()
                        val request = RenameCustomStyleRequest(styleId, newName)
                        label = 1
                        response = callSuspending { service.renameStyle(request) }
                        if (response === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    val baseResponse = response as BaseResponse<*>
                    // The rename callback runs before the completion callback, so it sees the new
                    // name before the completion callback runs.
                    if (baseResponse.isSuccess()) {
                        (arg2 as Function2<String, String, Any?>?)?.invoke(styleId, newName)
                        (arg3 as Function0<*>).invoke()
                    } else {
                        val msg = baseResponse.msg
                        ToastUtils.shortToast(msg ?: LocaleStrings.getString(HomeStringIds.home_style_rename_failed))
                    }
                } catch (e: Exception) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_rename_failed))
                }
                return Unit
            }
            // Variant 14 never suspends: a positive count in label triggers the scroll helper with
            // the scope, list state and the two states, and a zero count does nothing.
            14 -> {
                result.getOrThrow()
                // For this variant the label field carries the new item count.
                if (label > 0) {
                    scrollToBottomOnNewItems(
                        arg0 as CoroutineScope,
                        arg1 as LazyListState,
                        arg2 as MutableState<*>,
                        arg3 as MutableState<*>,
                        true
                    )
                }
                return Unit
            }
            // Variant 15 waits 200 ms before dismissing, but only when a close was requested and
            // the dialog is not already closing. It then clears dismissPending and calls the
            // dismiss callback in arg1, either directly or on resume at label 1.
            15 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                    (arg0 as ModifyRoleViewModel).dismissPending = false
                    (arg1 as Function0<*>).invoke()
                } else {
                    result.getOrThrow()
                    if (isRoleDialogCloseRequested(arg2 as MutableState<*>) &&
                        !isRoleDialogClosing(arg3 as MutableState<*>)
                    ) {
                        label = 1
                        // If the coroutine is cancelled during the pause, dismissPending stays set
                        // and the callback is not called.
                        if (callSuspending { delay(200L) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        (arg0 as ModifyRoleViewModel).dismissPending = false
                        (arg1 as Function0<*>).invoke()
                    }
                }
                return Unit
            }
            // Variant 16 hands the roles and both callbacks to the view model's submitRoles and
            // finishes when that call completes; the callbacks are the view model's to invoke.
            16 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val viewModel = arg0 as ModifyRoleViewModel
                    val roles = arg1 as List<*>
                    val onSuccess = arg2 as Function0<*>
                    val onFinish = arg3 as Function0<*>
                    label = 1
                    if (callSuspending { viewModel.submitRoles(roles, onSuccess, onFinish) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Variant 17 follows the same guarded 200 ms delay as variant 15. Instead of touching
            // a view model, it sends QuateVikDismissed to the event callback in arg0 before
            // calling the callback in arg1.
            17 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                    (arg0 as Function1<Any?, Any?>).invoke(QuateVikDismissed)
                    (arg1 as Function0<*>).invoke()
                } else {
                    result.getOrThrow()
                    if (isQuateVikCloseRequested(arg2 as MutableState<*>) &&
                        !isQuateVikClosing(arg3 as MutableState<*>)
                    ) {
                        label = 1
                        if (callSuspending { delay(200L) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        (arg0 as Function1<Any?, Any?>).invoke(QuateVikDismissed)
                        (arg1 as Function0<*>).invoke()
                    }
                }
                return Unit
            }
            // Each of variants 18 to 28 delegates to a private method that uses the same slots and
            // label protocol.
            18 -> return loadFoldersConcurrently(result)
            19 -> return loadImagePageAfter(result)
            20 -> return loadDialogStyleDetail(result)
            21 -> return submitComment(result)
            22 -> return resetLikeAnimation(result)
            23 -> return collectPlaybackEvents(result)
            24 -> return onMainScreenEntered(result)
            25 -> return scrollToPendingTopic(result)
            26 -> return shareToDouyin(result)
            27 -> return shareToXiaohongshu(result)
            28 -> return buildWechatThumb(result)
            else -> {
                // The remaining variant, 29, requests a share signature for the two strings in
                // arg1 and arg2 and stores it on the share content in arg3. Failures and
                // exceptions are only logged, and the signature stays unchanged.
                val shareContent = arg3 as WechatShareContent
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (label == 0) {
                    result.getOrThrow()
                }
                try {
                    val response: Any?
                    if (label == 1) {
                        response = result.getOrThrow()
                    } else {
                        val request = WechatShareRequest(arg1 as String?, arg2 as String?)
                        val api = ShareApiHolder.getInstance()
                        label = 1
                        response = callSuspending { api.wechatShare(request) }
                        if (response === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    val baseResponse = response as BaseResponse<*>
                    // On success, a null data field sets the signature to null.
                    if (baseResponse.isSuccess()) {
                        val data = baseResponse.data as WechatShareResult?
                        shareContent.signature = data?.signature
                        AppLogger.d("WXShare", "wechatShare\u63a5\u53e3\u8c03\u7528\u6210\u529f")
                        Log.d("WXShare", "\u670d\u52a1\u7aef\u8fd4\u56de\u7ed3\u679c\u6210\u529f")
                    } else {
                        AppLogger.e("WXShare", "wechatShare\u63a5\u53e3\u8c03\u7528\u5931\u8d25: " + baseResponse.msg)
                        Log.e("WXShare", "\u670d\u52a1\u7aef\u8fd4\u56de\u9519\u8bef: " + baseResponse.msg)
                    }
                } catch (e: Exception) {
                    AppLogger.e("WXShare", "wechatShare\u63a5\u53e3\u8bf7\u6c42\u5f02\u5e38: " + e.message)
                    Log.e("WXShare", "\u8c03\u7528wechatShare\u63a5\u53e3\u5931\u8d25: " + e.message)
                }
                return Unit
            }
        }
    }
}
