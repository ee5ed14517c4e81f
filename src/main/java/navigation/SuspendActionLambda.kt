/*
 * Runs one of many small coroutine actions, chosen by caseIndex, as a two-argument suspend lambda.
 * The actions cover navigation param cleanup, state-flow collection, share API calls, one-key
 * login handling and flow forwarding. Each call to invoke first builds a fresh instance through
 * create, which copies the captured values and stores the call's argument in first or label.
 * invokeSuspend then starts runAction on the caller's completion, and the chosen branch's value
 * becomes the lambda's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package navigation

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.g.gysdk.GYResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.points.CreateRechargeOrderData
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.draft.DraftCollector
import com.callelor.moment.home.page.main.viewmodel.GenerationIndicatorItem
import com.callelor.moment.thirdparty.push.service.CustomIntentService
import com.callelor.moment.thirdparty.share.api.ShareApiProvider
import com.callelor.moment.thirdparty.share.api.StoryShareRequest

import app.zendario.ZendaRioViewModel
import app.voice2.CancelEventBus
import collectors.CollectScope
import app.action.CreatorRecoverViewModel
import flowops.FlowSource
import flowops.ScrollTarget
import app.fenraro.DownloadShareItem
import app.fenraro.FenraRoUtil
import app.audiocache.UiHelpers as LogHelper
import logging.AppLogger
import logging.logWTF
import loginreport.LoginIoLambda
import app.login3.OneKeyLoginHelper
import app.onekey.model.OneKeyLoginResult
import linkshare.LinkShareItem
import app.main.MainViewModel
import app.navigation.backstack.BackStackManager
import app.navigation.backstack.NavigationState
import app.points.detailcard.PointDetailCardViewModel
import pointdetail.PointDetailListState
import points2.PlayerState
import scrollrequest.ScrollRequestSource
import sharecount.ShareUiLambda
import app.storylist.StoryListViewModel
import toggle.ToggleErrorLambda
import toggle.ToggleStateHolder
import uiupdate.UiUpdateLambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * first is mutable because create overwrites it with the call's argument in cases 8, 15 and 16.
 * second holds the captured value, and the arity 2 passed to SuspendLambda matches Function2's
 * argument plus continuation.
 */
class SuspendActionLambda(
    @JvmField var first: Any?,
    @JvmField val second: Any?,
    completion: Continuation<*>?,
    @JvmField val caseIndex: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    // Case 6 keeps its int argument here
    @JvmField
    var label: Int = 0

    /**
     * Leaves first null. Cases 3 and 10 read only second, and cases 8, 15 and 16 fill first right
     * after this constructor runs.
     */
    constructor(second: Any?, completion: Continuation<*>?, caseIndex: Int) : this(null, second, completion, caseIndex)

    /**
     * Branches on caseIndex to decide what the new instance keeps. Cases 3 and 10 drop first. Case
     * 6 copies both fields and converts value to an int, so a value of 4 becomes label 4. Cases 8,
     * 15 and 16 put value (a scope, producer or collector) into first. Every other case copies
     * both fields and ignores value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (caseIndex) {
        3, 10 -> SuspendActionLambda(second, completion, caseIndex)
        6 -> SuspendActionLambda(first, second, completion, caseIndex).also { it.label = (value as Number).toInt() }
        8, 15, 16 -> SuspendActionLambda(second, completion, caseIndex).also { it.first = value }
        else -> SuspendActionLambda(first, second, completion, caseIndex)
    }

    /**
     * p2 is the caller's continuation. Running a fresh instance keeps each call's fields separate,
     * and the Result.success(Unit) passed in is not read by invokeSuspend.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendActionLambda).invokeSuspend(Result.success(Unit))

    // Runs the selected action with the caller's continuation, so its result resumes the caller directly
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        ::runAction.startCoroutineUninterceptedOrReturn(completion!!)

    /**
     * Most branches end in Unit. Case 9 returns the download result, or Pair(null, null) on
     * failure. The collecting branches suspend until their flow completes.
     */
    private suspend fun runAction(): Any? = when (caseIndex) {
        0 -> {
            // The snapshot of the back stack is taken only after the 500 ms pause.
            delay(500L); val backStack = first as BackStackManager
            // Gathers the instance ids of the keys still on the back stack into a set for
            // membership checks.
            val activeInstanceIds = backStack.backStack
                .filterIsInstance<InstanceNavigationKey>()
                .map { it.instanceId }
                .toSet()
            val currentParams = second as NavigationState
            val now = System.currentTimeMillis()
            val paramsFlow = currentParams.initParams
            // A param counts as orphaned only if its id is absent from the stack and it is older
            // than 1000 ms. For example, a param created 1500 ms ago with no matching key is
            // removed, while one created 800 ms ago is kept.
            val orphanedParams = paramsFlow.value.filter { param ->
                !activeInstanceIds.contains(param.instanceId) &&
                        (now - param.createdAt) > 1000
            }
            if (orphanedParams.isNotEmpty()) {
                AppLogger.warn(
                    "NavigationState",
                    "cleanupOrphanedParams: removing ${orphanedParams.size} orphaned params: ${orphanedParams.map { "${it::class.simpleName}(${it.instanceId})" }}"
                )
                // update applies the opposite filter, with the same now, to whatever list is
                // current at that moment. Params added after the earlier read are judged by the
                // same rule, so the logged count can differ from what is removed.
                paramsFlow.update { params ->
                    params.filter { param ->
                        activeInstanceIds.contains(param.instanceId) ||
                                (now - param.createdAt) <= 1000
                    }
                }
            }

            Unit
        }
        // Pushes every uiState value into a DraftCollector bound to the recover view model and
        // returns only when the flow ends.
        1 -> (first as ZendaRioViewModel).uiState.collect(DraftCollector(second as CreatorRecoverViewModel, 12))
        2 -> {
            val viewModel = first as MainViewModel
            // After the bubble duration, resets only if the indicator's project is still the
            // current one. An indicator for a project that has since been replaced changes
            // nothing.
            delay(viewModel.progressBubbleDuration)
            val indicator = second as GenerationIndicatorItem
            if (viewModel.currentGenerationProjectIdState.value == indicator.projectId) {
                viewModel.hideJob.value = false
                viewModel.onReset()
            }

            Unit
        }
        3 -> {
            val holder = second as ToggleStateHolder
            try {
                // Reads folders in the caller's context and hands the list to the main thread. Any
                // exception is logged, and the error lambda then runs on Main instead.
                val folderList = holder.mediaStoreUtils.getSortedFolders()
                withContext(Dispatchers.Main, UiUpdateLambda(holder, folderList, null, 26))
            } catch (e: Exception) {
                e.logWTF
                withContext(Dispatchers.Main, ToggleErrorLambda(holder, null, 1))
            }

            Unit
        }

        // Forwards each scroll request to the LazyListState through a DraftCollector.
        4 -> (first as ScrollRequestSource).scrollRequests.collect(DraftCollector(second as LazyListState, 13))
        5 -> {
            val viewModel = first as StoryListViewModel
            viewModel.storyStore.handleStory(second as BaseStory)
            // Waits 100 ms after handling the story, then goes back only if the stories list is
            // non-empty.
            delay(100)
            if (viewModel.storiesFlow.value.isNotEmpty()) {
                viewModel.handleBackEvent()
            }

            Unit
        }
        6 -> {
            val viewModel = first as PointDetailCardViewModel
            val state = second as State<PointDetailListState>
            // Loads more only for labels 0 through 9, and only when more items exist, no load is
            // running and the list is non-empty. A label of 10 skips loading.
            if (label >= 0 && label < 10 && state.value.hasMore && !state.value.isLoading && state.value.items.isNotEmpty()) {
                viewModel.loadMoreIfNeeded()
            }

            Unit
        }
        7 -> {
            val playerState = first as PlayerState
            val rechargeOrderData = second as CreateRechargeOrderData
            // A null orderId is passed as an empty string.
            playerState.checkOrder(rechargeOrderData.orderId ?: "", 2)

            Unit
        }
        8 -> {
            val result_metadata = second as LinkShareItem
            val coroutineScope = first as CoroutineScope
            try {
                // Calls the share API in the current context. The share count, which may be null,
                // is handed to ShareUiLambda launched on Main in the scope taken from first.
                val response = ShareApiProvider.instance().shareStory(
                    StoryShareRequest(result_metadata.story.storyId)
                )
                val count = response.data?.shareCount
                coroutineScope.launch(Dispatchers.Main, block = ShareUiLambda(count, result_metadata, null, 11))
            } catch (e: Exception) {
                // ignore
            }

            Unit
        }
        9 -> {
            val url = second as String
            try {
                // The download result becomes this branch's value. On an exception the URL and
                // message are logged and Pair(null, null) is returned.
                FenraRoUtil.downloadSingleImage(first as Context, url)
            } catch (e: Exception) {
                AppLogger.error(
                    "FenraRoUtil",
                    com.igexin.push.g.LogLines.joinMessage("下载图片失败: ", url, " - ", e.message, AppLogger)
                )
                Pair(null, null)
            }
        }
        10 -> {
            val item = second as DownloadShareItem
            try {
                AppLogger.info("SaveAction", "保存成功，调用story/share接口: storyId=${item.story.storyId}")
                val shareRequest = StoryShareRequest(
                    item.story.storyId
                )
                val shareResponse = ShareApiProvider.instance().shareStory(shareRequest)
                // The callback runs only on a successful response with a non-null shareCount, and
                // only if the item has a callback set.
                if (shareResponse.isSuccess()) {
                    AppLogger.info("SaveAction", "story/share接口调用成功")
                    val shareCount = shareResponse.data?.shareCount
                    shareCount?.let { count ->
                        item.shareSuccessWithCountCallback?.invoke(
                            count
                        )
                    }
                } else {
                    AppLogger.error("SaveAction", "story/share接口调用失败: ${shareResponse.msg}")
                }
            } catch (e: Exception) {
                LogHelper.logWithPrefix("story/share接口请求异常: ", e.message, AppLogger, "SaveAction")
            }
            Unit
        }
        // Collects cancel events into a CollectScope that holds the callback from first and the
        // Boolean state from second.
        11 -> CancelEventBus.getCancelEvent().collect(CollectScope(2, first as () -> Unit, second as MutableState<Boolean>))
        12 -> {
            // Builds the login result on the IO dispatcher from a possibly null response. The
            // result, which may be null, goes to the callback before the report, which passes
            // false with the response code, message and operator fields.
            val block = second as GYResponse?
            val oneKeyLoginResult = withContext(Dispatchers.IO, LoginIoLambda(block, null, 0))
            (first as (OneKeyLoginResult?) -> Unit).invoke(oneKeyLoginResult)
            OneKeyLoginHelper.reportAccountLogin(
                false,
                block?.code,
                block?.msg,
                oneKeyLoginResult?.operatorData?.errorCode,
                oneKeyLoginResult?.operatorData?.metadata?.resultCode
            )

            Unit
        }
        13 -> {
            val response = second as GYResponse
            // Builds the failure result on IO with LoginIoLambda's case 1, passes it to the
            // callback, then reports true with only the response code.
            val failureResult = withContext(Dispatchers.IO, LoginIoLambda(response, null, 1))
            (first as (OneKeyLoginResult?) -> Unit).invoke(failureResult)
            OneKeyLoginHelper.reportAccountLogin(true, response.code)

            Unit
        }
        // Any exception from submitting the push client id is logged with a prefix and not
        // rethrown.
        14 -> {
            try {
                (first as CustomIntentService).scope.submitPushClientId(second as String)
            } catch (e: Exception) {
                LogHelper.logWithPrefix("Error submitting client id: ", e.message, AppLogger, "CustomIntentService")
            }

            Unit
        }
        // first is the ProducerScope placed there by create, and the target produces into it.
        15 -> {
            (second as ScrollTarget).produceInto(first as ProducerScope<Any?>)
            Unit
        }
        // first is the FlowCollector placed there by create, and the source emits into it.
        16 -> {
            (second as FlowSource).emitInto(first as FlowCollector<Any?>)
            Unit
        }
        else -> {
            (first as Flow<Any?>).collect(second as FlowCollector<Any?>)
            Unit
        }
    }
}
