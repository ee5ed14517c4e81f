/*
 * Runs the story-generation precheck for the view model's current project and routes its outcome.
 * It times the precheck call and reports that duration, then branches on the result. Low balance
 * opens the recharge overlay. A positive queue position marks the UI as queuing. A reception flag
 * hands control to onContinue. Otherwise loading is cleared, a generation indicator is shown and
 * the app goes home. Failures may set a tips dialog and always end in onError.
 */
package app.zendario

import android.os.SystemClock
import app.jalrarel.PrecheckStoryUseCase
import app.analytics2.AppLogEventBuilder
import app.main.MainViewModels
import zendario.state.ErrorKind
import zendario.state.QueueState
import com.callelor.moment.common.bean.base.isRiskError
import com.callelor.moment.home.page.main.viewmodel.TabImageSource
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

internal class GenerateStoryPrecheckLambda(
    private val viewModel: ZendaRioViewModel,
    private val onError: (String?) -> Unit,
    private val onContinue: () -> Unit,
) {
    /**
     * Suspends for the whole precheck request, so callers see every state update and callback
     * before it returns.
     */
    suspend operator fun invoke() {
        val receptionStartAt = SystemClock.elapsedRealtime()
        val result = viewModel.precheckStoryUseCase.execute(
            projectId = viewModel.projectId.value,
            localContent = viewModel.localContent.value,
            images = viewModel.imageListFlow.value.filter { it.cdnPath.isNotBlank() },
            quateVik = viewModel.quateVik.value,
            trackInfo = viewModel.trackInfo.value,
            projectType = viewModel.projectType,
            localProjectId = viewModel.getOrInitLocalProjectId(),
            templateId = viewModel.templateId,
            topicIds = viewModel.initParam?.topicIds,
        )
        val receptionEndAt = SystemClock.elapsedRealtime()
        // Math.max clamps the measured span at zero, so a negative difference is never reported.
        viewModel.trackReceptionLoading(
            Math.max(receptionEndAt - receptionStartAt, 0L),
        )
        when (result) {
            is PrecheckStoryUseCase.PrecheckStoryResult.PrecheckStorySuccess -> {
                val data = result.response.data
                val tips = data?.tips
                // Server tips are toasted before any branching, so they appear even when the
                // balance check then stops the flow.
                if (!tips.isNullOrBlank()) {
                    ToastUtils.shortToast(tips)
                }
                // A missing data or assetPrecheck counts as sufficient balance. Only an explicit
                // false opens the recharge overlay and ends with onError(null).
                if (!(data?.assetPrecheck?.isBalanceSufficient ?: true)) {
                    viewModel._rechargeUiState.update { rechargeUiState ->
                        rechargeUiState.copy(rechargeOverlayShowType = ErrorKind.InsufficientBalance)
                    }
                    onError(null)
                    return
                }
                // Missing creation data yields position 0 and reception false, which leads to the
                // final branch that shows the indicator and goes home.
                val position = data?.creation?.position ?: 0
                val reception = data?.creation?.reception == true
                // receptionBlocked and receptionMessage are stored before any branching, so every
                // path below leaves them set from this response.
                viewModel.receptionBlocked = reception
                if (reception) {
                    val eventBuilder = AppLogEventBuilder.EventBuilderFactory.create("creator_reception_block")
                    eventBuilder.putString("project_id", viewModel.projectId.value)
                    eventBuilder.putAll(viewModel.buildCreatorBaseMap())
                    eventBuilder.reportAsync()
                }
                viewModel.receptionMessage = data?.creation?.receptionMessage
                if (position > 0) {
                    viewModel._uiState.update { uiState ->
                        uiState.copy(
                            queueStatus = QueueState.QUEUING,
                            queuePosition = position,
                            queueEstimatedTime = data?.creation?.estimatedTime ?: 0,
                            queueFallbackEnable = true,
                        )
                    }
                    // With position 3 and reception false, the queue shows position 3 with
                    // fallback enabled, loading ends and generation start is tracked, with no
                    // navigation.
                    if (reception) {
                        onContinue()
                    } else {
                        viewModel._uiState.update { uiState ->
                            uiState.copy(isLoading = false, enrichToAiChatAnimHandled = false)
                        }
                        viewModel.trackGenerateStart()
                    }
                } else if (reception) {
                    // Reception without a queue position resets generation state before handing
                    // control to onContinue.
                    viewModel.resetGenerationState()
                    onContinue()
                } else {
                    viewModel._uiState.update { uiState ->
                        uiState.copy(isLoading = false, enrichToAiChatAnimHandled = false)
                    }
                    // A blank project id skips the indicator, but generation start is still
                    // tracked and the app still goes home.
                    val navProjectId = viewModel.projectId.value.takeIf { it.isNotBlank() }
                    if (navProjectId != null) {
                        val firstAiImage = viewModel.aiImageList.value.firstOrNull { !it.url.isNullOrBlank() }
                        // The preview prefers the first AI image URL, then the first uploaded
                        // image with a CDN path, then non-blank local content. If none exists, the
                        // preview is null.
                        val previewSource = firstAiImage?.url?.let { TabImageSource.fromNetworkUrl(it) }
                            ?: viewModel.imageListFlow.value.firstOrNull { it.cdnPath.isNotBlank() }?.let { TabImageSource.fromNetworkUrl(it.cdnPath) }
                            ?: viewModel.localContent.value.takeIf { it.isNotBlank() }?.let { TabImageSource("local", it) }
                        MainViewModels.progressViewModel.setGenerationIndicatorVisible(true, navProjectId, previewSource)
                    }
                    viewModel.trackGenerateStart()
                    viewModel.jumpToHome(closeView = null, clearTop = true)
                }
            }

            is PrecheckStoryUseCase.PrecheckStoryResult.PrecheckStoryFailure -> {
                // Only risk error codes set the tips dialog. onError always receives the failure
                // message.
                if (result.code.isRiskError) {
                    viewModel._uiState.update { uiState ->
                        uiState.copy(tipsDialogContent = result.message)
                    }
                }
                onError(result.message)
            }
        }
    }
}
