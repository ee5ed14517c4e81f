/*
 * Packs many small suspend blocks into one function object: each constructor fixes an integer kind
 * plus a number and up to three captured values, and invoke switches on the kind to run the
 * matching block against its argument. Captured values are stored untyped and cast back inside
 * each branch, so a caller must pass exactly the types that branch expects or a ClassCastException
 * follows at run time. The branches cover gesture and channel handling, flow collection, network
 * calls, album queries, Compose state updates and animations. Several of them write into
 * MutableState objects or view model uiState flows handed in at construction. Kind 27 builds a
 * prefetch pipeline by launching a producer and two kind 26 workers on one channel.
 */
package androidx.constraintlayout.compose

import action.ActionDispatcher
import actioncontext.ActionContext
import actionevent.ActionEvent
import album.AlbumInfo
import album.PhotoRef
import album.AlbumDataManager
import albumpicker.AlbumLoadTask
import albumpicker.AlbumViewModel
import android.content.Context
import android.media.MediaRecorder
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.concurrent.futures.bhwp_2
import androidx.lifecycle.viewModelScope
import chatbutton.ChatButtonType
import chatpage.ChatPageInputHandler
import chattype.ChatInputType
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.FollowType
import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.cloud.api.ConfigApiHolder
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds as HomeStrings
import com.callelor.moment.home.page.zendario.api.model.QuestionSubmitItem
import com.callelor.moment.home.page.zendario.api.model.SubmitQuestionsRequest
import com.callelor.moment.home.page.zendario.api.model.SubmitQuestionsResponse
import com.callelor.moment.home.page.zendario.customstyle.data.CreateIdle
import com.callelor.moment.home.page.zendario.customstyle.data.CreateInProgress
import com.callelor.moment.home.page.zendario.customstyle.data.CreateStyleRequest
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder
import com.callelor.moment.home.page.zendario.customstyle.data.DeleteCustomStyleRequest
import com.callelor.moment.home.page.zendario.customstyle.data.ReferencePanel
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QuestionItem
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import app.comment2.CommentViewModel
import commentapi.CommentListRequest
import commentdata.CommentRepository
import config.CommonConfigManager
import creation.QaCreationResult
import zendario.customstyle.flow.CustomStyleViewModel
import feed.FeedPagerViewModel
import flowabort.CollectAbortedException
import flowabort.checkOwnership
import follow.FollowListState
import follow.FollowListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cj_2
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.locale.LocaleStrings
import logging.AppLogger as Logger
import logging.logE
import logging.logI
import logging.logWTF
import pagersync.PageSyncCollector
import pip.TAP_BOUNCE_EXPAND_EASING
import pip.TAP_BOUNCE_SHRINK_EASING
import prefetch.PreFetchProducer
import prefetch.PreFetchStoryResHelper
import prefetchtask.PreFetchTask
import zendario.velronix.VelroNixViewModel
import record.VoiceRecorderViewModel
import app.zendario.imagestate.ModifyRoleViewModel
import json.JsonUtil.toJson
import brinonex.exitMakeSameAnimToFirstPage
import errors.ErrorMessages
import ui.toast.ToastUtils
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.max

/**
 * Suspend block shared by several screens; [kind] selects which block runs,
 * [number], [first], [second] and [third] are the values it captured.
 */
@OptIn(InternalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
class cck_2 private constructor(
    private val kind: Int,
    private val number: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Reorders its arguments: intState lands in second and state in third, and kind is taken last
     * here although it comes first in the primary constructor.
     */
    constructor(number: Int, first: Any?, intState: MutableIntState, state: MutableState<*>, kind: Int) :
        this(kind, number, first, intState, state)

    /**
     * Builds kind 27, the prefetch start, with the helper in second, the list in third and first
     * left null.
     */
    constructor(number: Int, list: List<*>, helper: PreFetchStoryResHelper) :
        this(27, number, null, helper, list)

    /**
     * Selects kind 3, the common config fetch, which reads no captured values.
     */
    constructor() : this(3, 0, null, null, null)

    /**
     * Leaves number at 0, so it suits branches that read only first, second and third.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) :
        this(kind, 0, first, second, third)

    /**
     * Leaves first null and number 0, so a branch that casts first to a non-null type would throw
     * if built this way.
     */
    constructor(second: Any?, third: Any?, kind: Int) :
        this(kind, 0, null, second, third)

    /**
     * Builds a kind 26 prefetch worker that drains the channel held in third; startPreFetch
     * creates these.
     */
    constructor(channel: Channel<*>) : this(26, 0, null, null, channel)

    /**
     * The argument is used only by some branches, as a PointerInputScope, FlowCollector,
     * CoroutineScope or Number; the rest read only captured values. The returned value is the
     * branch's result, which is Unit for most of them.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val channel = third as Channel<Any?>
                val scope = receiver as PointerInputScope
                // A new tracker is made on each invocation, and the same tracker and channel are
                // handed to several callback objects, so those callbacks share one velocity
                // history per run.
                val tracker = VelocityTracker()
                scope.detectDragGesturesWhenNeeded(
                    c_2(second as cvlk_2, 0),
                    bhwp_2(tracker, 3),
                    cbsr_2(tracker, channel),
                    cbxs_2(tracker, channel),
                    cc_2(tracker, channel),
                )
                Unit
            }
            1 -> {
                val channel = second as SendChannel<Any?>
                // send suspends until the channel accepts the element, and any exception it throws
                // is turned into a closed ChannelResult carrying that cause instead of
                // propagating.
                val result = runCatching { channel.send(third) }
                if (result.isSuccess) {
                    ChannelResult.success(Unit)
                } else {
                    ChannelResult.closed<Unit>(result.exceptionOrNull())
                }
            }
            2 -> {
                val collector = receiver as FlowCollector<Any?>
                val upstream = second as Flow<Any?>
                // The predicate in third is wrapped around the downstream collector, and the catch
                // below treats a CollectAbortedException from this wrapper as the end of
                // collection.
                val whileCollector = cj_2(third as suspend FlowCollector<Any?>.(Any?) -> Boolean, collector)
                try {
                    upstream.collect(whileCollector)
                } catch (e: CollectAbortedException) {
                    // The exception is checked against this specific wrapper. ensureActive then
                    // throws if the surrounding coroutine was cancelled, so an early stop cannot
                    // hide a cancellation.
                    e.checkOwnership(whileCollector)
                    coroutineContext.ensureActive()
                }
                Unit
            }
            3 -> {
                try {
                    // Each path notifies the callbacks once: true with the data on success, false
                    // with the server message when the call fails or returns no data, and false
                    // with a network error text when an exception is thrown.
                    val response = ConfigApiHolder.getInstance().getCommonConfig()
                    if (response.isSuccess) {
                        val data = response.data
                        if (data != null) {
                            val manager = CommonConfigManager
                            val cache = manager.commonConfigCache
                            // The data is cached as JSON and the success flag is set before
                            // listeners are notified, so the stored copy already exists when the
                            // callbacks run.
                            cache.store.putString(cache.key, toJson(data))
                            CommonConfigManager.isRequestSuccess = true
                            manager.onConfigSaved()
                            manager.notifyAllCallbacksAndReset(true, data, null)
                            return Unit
                        }
                        // A successful response with null data is reported to the callbacks as a
                        // failure carrying the server message.
                        val message = response.responseMsg()
                        message.logI
                        CommonConfigManager.notifyAllCallbacksAndReset(false, null, message)
                        return Unit
                    }
                    val message = response.responseMsg()
                    message.logI
                    CommonConfigManager.notifyAllCallbacksAndReset(false, null, message)
                } catch (e: Exception) {
                    e.logWTF
                    CommonConfigManager.notifyAllCallbacksAndReset(false, null, ErrorMessages.networkError())
                }
                Unit
            }
            4 -> {
                // Both flags are read once when the block starts; after the 200 ms delay, first is
                // called without checking them again.
                if ((second as MutableState<Boolean>).value && !(third as MutableState<Boolean>).value) {
                    delay(200L)
                    (first as () -> Unit)()
                }
                Unit
            }
            5 -> {
                val viewModel = first as FeedPagerViewModel
                // collect suspends for as long as the flow keeps emitting, so this block occupies
                // its coroutine until the flow completes or the coroutine is cancelled.
                viewModel.pageEvents.collect(
                    PageSyncCollector(viewModel, second as PagerState, third as MutableIntState, 1)
                )
            }
            6 -> {
                val viewModel = third as VoiceRecorderViewModel
                val scope = receiver as CoroutineScope
                // Returns at once if the scope is already inactive, before the first delay.
                if (!scope.isActive) {
                    return Unit
                }
                delay(100L)
                // Poll the recorder's amplitude until it stops or the scope ends
                while (true) {
                    try {
                        // An IllegalStateException from the amplitude read ends polling. Otherwise
                        // the loop samples about every 100 ms, which gives roughly ten volume
                        // updates per second.
                        val volume = viewModel.calculateVolumeFromAmplitude((second as MediaRecorder).maxAmplitude)
                        // update retries atomically, so a volume write does not discard a
                        // concurrent change to other uiState fields.
                        viewModel.uiState.update { it.copy(volume = volume) }
                    } catch (e: IllegalStateException) {
                        break
                    }
                    if (!scope.isActive) {
                        break
                    }
                    delay(100L)
                }
                Unit
            }
            7 -> {
                val images = third as List<Any?>
                val viewModel = second as CustomStyleViewModel
                // A null result means the upload failed and resets the status to idle. A shorter
                // list means some images failed: for example, 2 uploaded out of 3 selected shows a
                // toast and resets.
                val uploaded = viewModel.uploadReferenceImages(images)
                if (uploaded == null) {
                    viewModel.uiState.update { it.copy(createStatus = CreateIdle) }
                    return Unit
                }
                if (uploaded.size != images.size) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStrings.home_style_ref_upload_error))
                    viewModel.uiState.update { it.copy(createStatus = CreateIdle) }
                    return Unit
                }
                // The status moves to in-progress only after every upload succeeded, and each
                // failure path below restores CreateIdle.
                viewModel.uiState.update { it.copy(createStatus = CreateInProgress) }
                val response = try {
                    // The style name is read from uiState at request time, after the uploads
                    // finished, so the name current at that moment is sent.
                    viewModel.api.createStyle(
                        CreateStyleRequest(viewModel.projectId, viewModel.uiState.value.styleName, uploaded)
                    )
                } catch (e: Exception) {
                    // The exception's own message is preferred over the localized network-failure
                    // text.
                    ToastUtils.shortToast(
                        e.message ?: LocaleStrings.getString(HomeStrings.home_style_network_failed)
                    )
                    viewModel.uiState.update { it.copy(createStatus = CreateIdle) }
                    return Unit
                }
                if (response.isSuccess && response.data != null) {
                    val data = response.data ?: return Unit
                    // On success the status is left in progress and startGeneration takes over
                    // from here.
                    viewModel.startGeneration(data)
                    return Unit
                }
                // 2010: the daily creation limit is reached
                if (response.code != 2010) {
                    // Any other failing code shows the server message, or a generic create-failed
                    // text when the message is null.
                    ToastUtils.shortToast(
                        response.msg ?: LocaleStrings.getString(HomeStrings.home_style_create_failed)
                    )
                } else {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStrings.home_style_daily_limit))
                }
                viewModel.uiState.update { it.copy(createStatus = CreateIdle) }
                Unit
            }
            8 -> {
                // On success the optional callback in second receives the deleted id before third
                // runs. On failure there is only a toast, and neither callback runs.
                val styleId = first as String
                try {
                    val response = CustomStyleRepositoryHolder.getRepository().deleteCustomStyle(DeleteCustomStyleRequest(styleId))
                    if (response.isSuccess) {
                        (second as ((String) -> Unit)?)?.invoke(styleId)
                        (third as () -> Unit)()
                    } else {
                        ToastUtils.shortToast(
                            response.msg ?: LocaleStrings.getString(HomeStrings.home_ai_delete_failed)
                        )
                    }
                } catch (e: Exception) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStrings.home_ai_delete_failed))
                }
                Unit
            }
            9 -> {
                // third remembers the list size from the previous run, so the list scrolls only
                // when it grew. For example, going from 3 to 4 images scrolls to index 3, while a
                // shrink or an equal size just updates the stored count.
                val lastCount = third as MutableIntState
                val images = first as List<*>
                if (images.size > lastCount.intValue && images.isNotEmpty()) {
                    (second as LazyListState).animateScrollToItem(images.lastIndex)
                }
                lastCount.intValue = images.size
                Unit
            }
            10 -> {
                val images = first as List<ImageInfo>
                // Finds the last image with a non-empty URL. If there is none, index is -1 and no
                // scroll happens, and scrolling also requires the panel in second to be a
                // ReferencePanel.
                val index = images.indexOfLast { !it.url.isNullOrEmpty() }
                if (second is ReferencePanel && index >= 0) {
                    (third as PagerState).animateScrollToPage(index)
                }
                Unit
            }
            11 -> {
                (first as VelroNixViewModel).uploadImageAnswer(second as ImageData, third as String)
                Unit
            }
            // Submits every answer and returns Unit; the details are in submitAllQuestions.
            12 -> submitAllQuestions(second as VelroNixUiState, third as VelroNixViewModel)
            13 -> {
                val visibleState = third as MutableState<Boolean>
                val maxHeight = second as MutableIntState
                // second keeps the largest number seen across runs. Visibility changes only on a
                // transition: a run with 300 and then one with 0 sets visible to false and calls
                // first once, and a further 0 does nothing.
                maxHeight.intValue = max(number, maxHeight.intValue)
                val visible = number > 0
                if (visible != visibleState.value) {
                    visibleState.value = visible
                    if (!visible) {
                        (first as () -> Unit)()
                    }
                }
                Unit
            }
            14 -> {
                if ((third as MutableState<Boolean>).value) {
                    (first as LazyListState).animateScrollToItem((second as List<*>).size)
                }
                Unit
            }
            15 -> {
                val visibleState = third as MutableState<Boolean>
                val maxHeight = second as MutableIntState
                // Tracks the maximum and visibility the same way as kind 13. On the change to
                // hidden, the chat view model is switched back to the keyboard button and then to
                // the AI chat input type.
                maxHeight.intValue = max(number, maxHeight.intValue)
                val visible = number > 0
                if (visible != visibleState.value) {
                    visibleState.value = visible
                    if (!visible) {
                        val chatViewModel = (first as ChatPageInputHandler).viewModel
                        chatViewModel.switchChatButtonType(ChatButtonType.KEYBOARD)
                        chatViewModel.switchInputType(ChatInputType.AI_CHAT_TYPE)
                    }
                }
                Unit
            }
            16 -> {
                val roleId = third as String
                try {
                    // A successful deletion is logged and toasted. A failed response or a thrown
                    // exception is only logged, with no toast.
                    val response = (first as ModifyRoleViewModel).api.deleteRole(second as String, roleId)
                    if (response.isSuccess) {
                        Logger.i("ModifyRoleViewModel", "\u5220\u9664\u5f62\u8c61\u6210\u529f: $roleId")
                        ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_delete_success))
                    } else {
                        Logger.e(
                            "ModifyRoleViewModel",
                            "\u5220\u9664\u5f62\u8c61\u5931\u8d25: " + response.responseMsg()
                        )
                    }
                } catch (e: Exception) {
                    Logger.e("ModifyRoleViewModel", "\u5220\u9664\u5f62\u8c61\u5f02\u5e38: " + e.message)
                }
                Unit
            }
            17 -> {
                try {
                    // Waits 50 ms before loading the cover and builds a new AlbumDataManager from
                    // the context in second on each call. Any exception is logged instead of
                    // thrown.
                    delay(50L)
                    val manager = AlbumDataManager(second as Context)
                    manager.loadCoverOnDemand(third as AlbumInfo)
                } catch (e: Exception) {
                    logE("AlbumDataManager: \u6309\u9700\u52a0\u8f7d\u5c01\u9762\u5931\u8d25: " + e.message)
                }
                Unit
            }
            18 -> {
                val viewModel = third as AlbumViewModel
                try {
                    val manager = AlbumDataManager(second as Context)
                    // supervisorScope runs the load task so a failing child does not cancel its
                    // siblings. If the scope itself throws, both loading flags are cleared so the
                    // UI leaves its loading state.
                    supervisorScope(AlbumLoadTask(viewModel, manager))
                } catch (e: Exception) {
                    e.logWTF
                    viewModel.uiState.update { it.copy(isLoading = false, isLoadingMore = false) }
                }
                Unit
            }
            19 -> {
                val viewModel = third as AlbumViewModel
                val manager = second as AlbumDataManager
                try {
                    // A null bucket id queries all photos; otherwise only that album is queried.
                    // Both start at offset 0 with the view model's page size, and any error yields
                    // an empty list instead of throwing.
                    val bucketId = first as String?
                    if (bucketId != null) {
                        manager.queryPhotosInAlbum(bucketId, viewModel.pageSize, 0)
                    } else {
                        manager.queryAllPhotos(viewModel.pageSize, 0)
                    }
                } catch (e: Exception) {
                    e.logWTF
                    emptyList<Any?>()
                }
            }
            20 -> {
                try {
                    // Returns the queried photo, or null after logging when the query throws.
                    val manager = AlbumDataManager(second as BaseApplication)
                    manager.queryPhoto((third as PhotoRef).id)
                } catch (e: Exception) {
                    logE(
                        "handlePhotoSelected: \u67e5\u8be2\u7167\u7247\u5931\u8d25 " + e.message,
                        "CreatorAlbumViewModel"
                    )
                    e.logWTF
                    null
                }
            }
            21 -> {
                val viewModel = second as FollowListViewModel
                // Without a userId the tab is not initialised and the block just returns.
                val userId = viewModel.userId ?: return Unit
                viewModel.initTab(userId, third as FollowType)
                Unit
            }
            // The argument may arrive as any Number and is narrowed to Int before the near-end
            // check.
            22 -> loadMoreNearEnd((receiver as Number).toInt())
            23 -> fetchCommentList()
            24 -> playExitMakeSameAnim()
            25 -> playTapBounce()
            26 -> runPreFetchWorker()
            27 -> startPreFetch(receiver as CoroutineScope)
            28 -> dispatchAction()
            else -> (first as CommentRepository).fetchComments(
                second as String,
                offset = 0,
                limit = 20,
                lastId = third as String,
            )
        }
    }

    /**
     * Builds one submit item per question, in question order, with text questions typed 1 and
     * image questions typed 2. Content prefers the text answer, then the image URL, then an empty
     * string when unanswered. Any exception shows a short network error only while the view
     * model's scope is active, and it always locks the submit state with that error.
     */
    private suspend fun submitAllQuestions(state: VelroNixUiState, vm: VelroNixViewModel): Any? {
        try {
            val items = state.questions.map { question ->
                val answer = state.answers[question.questionId]
                val questionType = when (question) {
                    is QuestionItem.TextQuestion -> 1
                    is QuestionItem.ImageQuestion -> 2
                }
                QuestionSubmitItem(
                    questionType = questionType,
                    questionText = question.questionText,
                    isRequired = question.isRequired,
                    content = answer?.textContent ?: answer?.imageUrl ?: "",
                )
            }
            val request = SubmitQuestionsRequest(
                projectId = state.localProjectId,
                questionSheetId = state.questionSheetId,
                items = items,
            )
            val resp = vm.api.submitQuestions(request)
            // Every outcome of the response, including risk flags, is handled in
            // handleSubmitResponse.
            handleSubmitResponse(resp, state, vm)
        } catch (e: Exception) {
            e.logWTF
            val error = LocaleStrings.getString(CommonStrings.common_network_error_short)
            if (vm.viewModelScope.isActive) {
                ToastUtils.shortToast(error)
            }
            setLocked(vm, error)
        }
        return Unit
    }

    /**
     * Handles three outcomes. A success carrying riskIndex sends the user back to answering with
     * per-question errors. A success without it completes and builds the creation result. Anything
     * else shows a toast and locks the submit state.
     */
    private fun handleSubmitResponse(
        resp: BaseResponse<SubmitQuestionsResponse>,
        state: VelroNixUiState,
        vm: VelroNixViewModel
    ) {
        if (resp.isSuccess && resp.data != null) {
            val data = resp.data
            val riskIndex = data?.riskIndex
            if (!riskIndex.isNullOrEmpty()) {
                // Some answers were flagged: mark those questions and go back to answering
                val questionErrors = LinkedHashMap<String, String>()
                val safetyError = LocaleStrings.getString(HomeStrings.home_qa_safety_error)
                // Indices outside the question list are skipped. For example, riskIndex [7, 1]
                // with five questions marks only the second question, while firstErrorIndex still
                // takes the minimum, which is 1.
                for (index in riskIndex) {
                    val question = state.questions.getOrNull(index)
                    if (question != null) {
                        questionErrors[question.questionId] = safetyError
                    }
                }
                val firstRiskIndex = riskIndex.minOrNull()
                vm.uiState.update {
                    it.copy(
                        submitStatus = VelroNixStatus.ANSWERING,
                        questionErrors = questionErrors,
                        firstErrorIndex = firstRiskIndex,
                    )
                }
                Logger.w("VelroNixViewModel", "submitAllQuestions risk_index: $riskIndex")
                return
            }
            // All questions submitted successfully — show completion screen
            vm.uiState.update { it.copy(submitStatus = VelroNixStatus.COMPLETED) }
            // Theme colors and photo sources come from image questions only, in question order, so
            // entry i belongs to the i-th image question rather than the i-th question overall.
            val themeColors = state.questions.filterIsInstance<QuestionItem.ImageQuestion>()
                .map { state.answers[it.questionId]?.themeColor }
            val photoSources = state.questions.filterIsInstance<QuestionItem.ImageQuestion>()
                .map { state.answers[it.questionId]?.photoSource }
            // Cleared after the completed status is published and before the result is assembled.
            vm.isSubmitting = false
            // Each base image is paired by position with the collected answers. A server theme
            // color wins unless it is blank; otherwise the answer color at that index is used. For
            // example, a third base image without a server color takes the third image question's
            // color, or null if there are fewer than three.
            val images = (data?.baseImages ?: emptyList()).mapIndexed { index, image ->
                val url = image.url ?: ""
                val themeColor = image.themeColor?.takeIf { it.isNotBlank() } ?: themeColors.getOrNull(index)
                ImageData(
                    type = ImageType.TYPE_NETWORK,
                    path = toDownloadUrl(url) ?: "",
                    themeColor = themeColor,
                    originUrl = url,
                    photoSource = photoSources.getOrNull(index),
                )
            }
            // Arguments are positional. A blank server project id becomes null, and a missing text
            // becomes an empty string.
            val result = QaCreationResult(
                images,
                data?.text ?: "",
                state.localProjectId,
                vm.initParam?.templateId,
                state.questionSheetId,
                state.patternType.value,
                data?.projectId?.takeIf { it.isNotBlank() },
                vm.initParam?.playFromPage,
                data?.quateVik?.style_id,
                vm.initParam?.sourceProjectId,
            )
            // onSubmitSuccess is optional; when it is not set, the built result is discarded.
            vm.onSubmitSuccess?.invoke(result)
        } else {
            val errorMsg = resp.msg ?: LocaleStrings.getString(CommonStrings.common_submit_failed)
            ToastUtils.shortToast(errorMsg)
            setLocked(vm, errorMsg)
        }
    }

    /**
     * Retries compareAndSet until its own copy lands, so a uiState change made between the read
     * and the write is not overwritten. The status defaults to LOCKED and the error is stored next
     * to it.
     */
    private fun setLocked(
        vm: VelroNixViewModel,
        error: String?,
        status: VelroNixStatus = VelroNixStatus.LOCKED
    ) {
        do {
            val c = vm.uiState.value
            if (vm.uiState.compareAndSet(c, c.copy(submitStatus = status, submitError = error))) break
        } while (true)
    }

    /**
     * A remaining count from 0 to 9 loads the next page for the tab in third, but only if there is
     * more to load, nothing is loading and the list is non-empty. For example, 3 triggers a load,
     * while 10 or -1 does not.
     */
    private fun loadMoreNearEnd(remaining: Int): Any? {
        if (remaining >= 0 && remaining < 10) {
            val state = first as FollowListState
            if (state.hasMore && !state.isLoading && state.items.isNotEmpty()) {
                (second as (FollowType) -> Unit)(third as FollowType)
            }
        }
        return Unit
    }

    /**
     * Returns the comment list response itself as the block's result, instead of Unit.
     */
    private suspend fun fetchCommentList(): Any? {
        val repository = (first as CommentViewModel).repository
        return repository.api.getCommentList(CommentListRequest(second as String, third as String, 1))
    }

    private suspend fun playExitMakeSameAnim(): Any? {
        exitMakeSameAnimToFirstPage(
            first as Animatable<Float, AnimationVector1D>,
            second as MutableFloatState,
            third as MutableState<Boolean>,
        )
        return Unit
    }

    /**
     * Runs only while pending is set. It reports animating as true, expands scale to 1 over 150
     * ms, shrinks it to 0 over 250 ms, then clears pending and reports false, about 400 ms in all.
     * If the coroutine is cancelled mid-animation, animateTo throws, so pending stays true and the
     * false callback is not sent.
     */
    private suspend fun playTapBounce(): Any? {
        val onAnimating = first as ((Boolean) -> Unit)?
        val pending = third as MutableState<Boolean>
        if (pending.value) {
            onAnimating?.invoke(true)
            val scale = second as Animatable<Float, AnimationVector1D>
            scale.animateTo(1.0f, tween(durationMillis = 150, easing = TAP_BOUNCE_EXPAND_EASING))
            scale.animateTo(0.0f, tween(durationMillis = 250, easing = TAP_BOUNCE_SHRINK_EASING))
        } else {
            return Unit
        }
        pending.value = false
        onAnimating?.invoke(false)
        return Unit
    }

    /**
     * Loops until the channel is closed and drained. A failing task is logged with its key and the
     * worker moves on, while cancellation is rethrown so the worker stops with its scope.
     */
    private suspend fun runPreFetchWorker(): Any? {
        for (task in third as Channel<PreFetchTask>) {
            try {
                task.load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.e("PreFetchStoryResHelper", "Load error [${task.key}]: ${e.message}")
            }
        }
        return Unit
    }

    private fun startPreFetch(scope: CoroutineScope): Any? {
        // Capacity 0 makes a rendezvous channel, so each send suspends until a worker takes the
        // task. With two workers, at most two tasks load at the same time.
        val channel = Channel<PreFetchTask>(0)
        scope.launch(block = PreFetchProducer(second as PreFetchStoryResHelper, number, third as List<*>, channel))
        // Two workers consume the queued tasks
        for (i in 0 until 2) {
            // Each worker is a kind 26 block over the same channel, and each task goes to
            // whichever worker is waiting when it is sent.
            scope.launch { cck_2(channel).invoke(this) }
        }
        return Unit
    }

    /**
     * Forwards the event in second and the context in third to the dispatcher in first, then
     * returns Unit.
     */
    private suspend fun dispatchAction(): Any? {
        (first as ActionDispatcher).dispatch(second as ActionEvent, third as ActionContext)
        return Unit
    }
}
