/*
 * Runs one branch of a single two-argument suspend body, picked by caseIndex, with its inputs
 * taken from first and second and cast to the types that branch expects. A call to invoke first
 * builds a fresh instance bound to the given continuation through create, then runs invokeSuspend
 * on it once with a successful Unit result. No branch suspends: each one runs to completion,
 * changing view model fields, state flows or callbacks owned by the caller. Every branch returns
 * Unit except the last, which returns whatever sendReq returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.moment.feed

import zendario.state.AsrButtonUiState
import app.response.JsCallback
import app.response.ResponseUtils.createSuccessResult
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.voice2.AsrCallback
import app.bridge.AvatarCropInitParam
import app.bridge.StoryAction
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.data.ImageData
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.SendReqCallback
import sharing.DouyinShareAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.update
import linkshare.LinkShareItem
import logging.AppLogger
import logging.Logger2
import app.profile.nick.NickNameEditUiState
import app.profile.nick.NickNameEditViewModel
import org.json.JSONObject
import points2.PlayerState
import app.profile.points.RechargeProductsUiState as RechargeProductListState
import app.bridge2.RefreshTokenHandler
import ltyb.UserSession
import ltyb.UserSession as LoginManager
import app.feed.story.SingleFeedUiState
import app.feed.story.SingleFeedViewModel
import app.storylist.StoryListViewModel
import app.tabs2.TabItem
import ui.toast.ToastUtils
import app.topic.TopicCardUiState
import app.topic.TopicCardViewModel
import app.profile.UserProfileViewModel
import app.wechat.WXManager
import weiboshare.WeiboShareAction
import app.xhsshare.XhsShareChannel

/**
 * Suspend body shared by several screens; [caseIndex] selects the branch that runs,
 * [first] and [second] are the values it captured.
 */
class SuspendActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    completion: Continuation<Any?>?,
    @JvmField val caseIndex: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The arguments are swapped so that first still holds the callback and second the view model.
     * For example, (vm, f, c) becomes the primary (f, vm, c, 4), which is the layout branch 4
     * reads.
     */
    constructor(
        viewModel: TopicCardViewModel,
        onNavigateToRecommendedStoryList: Function1<*, *>,
        completion: Continuation<Any?>?,
    ) : this(onNavigateToRecommendedStoryList, viewModel, completion, 4)

    /**
     * The value argument is ignored: the new instance reuses this one's captured pair and case, so
     * each call gets its own copy bound to its own continuation.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            // Goes back through the swapping constructor, which restores the original order, so
            // branch 4 sees the same first and second as before.
            4 -> SuspendActionLambda(second as TopicCardViewModel, first as Function1<*, *>, continuation)
            else -> SuspendActionLambda(first, second, continuation, caseIndex)
        }
    }

    /**
     * The second argument is taken as the continuation, and the first only passes into create,
     * which ignores it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendActionLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows the failure if the result carries one; invoke itself always passes a success.
        result.throwOnFailure()
        when (caseIndex) {
            0 -> {
                // A null callback leaves the view model's existing callback in place.
                val localOnNavigateToAlbumPicker = first as ((Any?) -> Unit)?
                if (localOnNavigateToAlbumPicker != null) {
                    (second as ImageUploadState).onNavigateToAlbumPicker = localOnNavigateToAlbumPicker
                }
                return Unit
            }

            1 -> {
                // The pager's current page is the new index; the view model's old value is read
                // before it is overwritten, so the log shows the change.
                val newIndex = (first as PagerState).currentPage
                val viewModel = second as StoryListViewModel
                val oldIndex = viewModel.currentPageIndex
                viewModel.currentPageIndex = newIndex
                viewModel.pageTracker.setPage(newIndex)
                Logger2.logI(
                    "updateCurSelectedIndex: oldIndex=" + oldIndex + " -> newIndex=" + newIndex,
                    "UserFeedViewModel"
                )
                // For example, moving from page 2 to 3 notifies the loader with 3 and the current
                // stories, while staying on 3 or reaching a negative page only updates the index,
                // tracker and log.
                if (oldIndex != newIndex && newIndex >= 0) {
                    viewModel.storyLoader.onPageSelected(newIndex, viewModel.stories.value)
                }
                return Unit
            }

            2 -> {
                val brinoNexItemList = second as State<List<*>?>
                val size = brinoNexItemList.value?.size
                val isEmpty = brinoNexItemList.value?.isEmpty()
                AppLogger.log(
                    "StoryListScreen",
                    "LaunchedEffect(brinoNexItemList): size=" + size + ", isEmpty=" + isEmpty
                )
                // A null list logs null size and does not go back; only a non-null, empty list
                // calls handleBackEvent.
                if (brinoNexItemList.value?.isEmpty() == true) {
                    AppLogger.log("StoryListScreen", "LaunchedEffect(brinoNexItemList): list is empty, triggering back")
                    val viewModel = first as StoryListViewModel
                    viewModel.handleBackEvent()
                }
                return Unit
            }

            3 -> {
                val errorMessage = (first as State<SingleFeedUiState>).value.errorMessage
                if (errorMessage != null) {
                    val viewModel = second as SingleFeedViewModel
                    ToastUtils.shortToast(errorMessage)
                    // The message is cleared after the toast, so a later run with the same state
                    // does not show it again.
                    viewModel._uiState.update { it.copy(errorMessage = null) }
                }
                return Unit
            }

            4 -> {
                val localOnNavigateToRecommendedStoryList = first as (Any?) -> Unit
                (second as TopicCardViewModel).onNavigateToRecommendedStoryList = localOnNavigateToRecommendedStoryList
                return Unit
            }

            5 -> {
                val localTopicDetail = second as TopicItem
                val viewModel = first as TopicCardViewModel
                val currentTopic = viewModel._uiState.value.topic
                // The inequality uses TopicItem's equals; when the topic is unchanged, paging
                // state and the loaded stories are kept as they are.
                if (localTopicDetail != currentTopic) {
                    viewModel._hasMore.update { localTopicDetail.topStoriesHasMore }
                    viewModel._uiState.update { TopicCardUiState(localTopicDetail) }
                    // The story list is replaced by the topic's own stories, without duplicate ids
                    viewModel._stories.update {
                        // distinctBy keeps the first story for each id, so ids [a, b, a] become
                        // [a, b], and a null list gives an empty one.
                        localTopicDetail.topStories?.distinctBy { it.storyId } ?: emptyList()
                    }
                    viewModel.nextCursor = localTopicDetail.topStoriesNextCursor
                }
                return Unit
            }

            6 -> {
                val storyDetail = second as BaseStory
                val viewModel = first as UserProfileViewModel
                // The new story goes first, and distinctBy keeps the first of each id. For
                // example, current [b, a] with a new a' gives [a', b], so an older copy is dropped
                // and the new one moves to the top.
                viewModel._stories.update { currentList ->
                    listOf(storyDetail)
                        .plus(currentList)
                        .distinctBy { it.storyId }
                }
                return Unit
            }

            7 -> {
                val errorMsg = (first as State<NickNameEditUiState>).value.errorMsg
                if (errorMsg != null) {
                    val viewModel = second as NickNameEditViewModel
                    ToastUtils.shortToast(errorMsg)
                    // As in branch 3, the error is reset after the toast so it appears only once.
                    viewModel.mutableUiState.update { it.copy(errorMsg = null) }
                }
                return Unit
            }

            8 -> {
                // With no callback set, nothing is sent.
                val callback = (first as NickNameEditViewModel).nickNameCallback
                if (callback != null) {
                    callback(
                        AvatarCropInitParam(
                            "mine",
                            second as ImageData,
                            StoryAction.ACTION_GET_CROP_URL
                        )
                    )
                }
                return Unit
            }

            9 -> {
                // For example, if the selected id is p2 and the list is [p1, p3], the first
                // product p1 is chosen. An empty list sets the selection to null.
                val productList = (second as State<RechargeProductListState>).value.productList
                (first as PlayerState)._state.update { current ->
                    // Keep the selected product if it is still offered, else fall back to the first one
                    val newProduct = current.selectedProduct?.productId
                        ?.let { id ->
                            productList.find { it.productId == id }
                                ?: productList.getOrNull(0)
                        }
                        ?: productList.getOrNull(0)
                    current.copy(selectedProduct = newProduct)
                }
                return Unit
            }

            10 -> {
                val refreshTokenHandler = first as RefreshTokenHandler
                // When logged in, the reply is a success that carries the access token. Otherwise
                // the handler builds the error result. Either way the callback gets exactly one
                // response.
                val resultJson = if (LoginManager.isLoggedIn()) {
                    JSONObject().apply {
                        put("accessToken", UserSession.accessToken())
                    }.let { createSuccessResult(it) }
                } else {
                    refreshTokenHandler.createErrorResult()
                }
                (second as JsCallback).respond(resultJson)
                return Unit
            }

            11 -> {
                // A null index skips the call. A null callback on the item skips it as well.
                // Branches 12, 14 and 15 follow the same rule for their own share types.
                val index = first as Int?
                if (index != null) {
                    (second as LinkShareItem).onChanged?.invoke(index)
                }
                return Unit
            }

            12 -> {
                val index = first as Int?
                if (index != null) {
                    (second as DouyinShareAction).onResult?.invoke(index)
                }
                return Unit
            }

            // Passes the tab straight to the captured function and ignores what it returns.
            13 -> {
                (first as Function1<TabItem, *>).invoke(second as TabItem)
                return Unit
            }

            14 -> {
                val index = first as Int?
                if (index != null) {
                    (second as WeiboShareAction).onShared?.invoke(index)
                }
                return Unit
            }

            15 -> {
                val index = first as Int?
                if (index != null) {
                    (second as XhsShareChannel).resultCallback?.invoke(index)
                }
                return Unit
            }

            16 -> {
                // Reports the current value of the boolean state to the callback, if there is one.
                val onCompleted = first as AsrCallback?
                onCompleted?.onResult((second as MutableState<Boolean>).value)
                return Unit
            }

            // Scales volume by 450 into the float state. For example, a volume of 0.2 becomes 90.
            17 -> {
                (second as MutableFloatState).floatValue = (first as AsrButtonUiState).volume * 450
                return Unit
            }

            else -> {
                // Unlike the other branches, this one returns sendReq's result as the coroutine's
                // result.
                return WXManager.api.sendReq(first as BaseReq, second as SendReqCallback)
            }
        }
    }
}
