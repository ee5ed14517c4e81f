/*
 * Prepares the creator view model when the screen opens. On the first run only, while the model
 * reports no initialization, it copies entry details from the init params into the model. These
 * are the report flag, project type, start timestamp and tracking info. Every run then calls the
 * model's initialize with the navigation, submit and create callbacks. Last, it asks for
 * microphone access when voice input is active for an image or text-only start.
 */
package app.zendario

import zendario.state.InputMode
import androidx.compose.runtime.MutableState
import app.bridge.LoginInitParam
import app.creator.param.ZendaRioInitParam
import app.creator.param.DraftContentType
import com.bytedance.applog.AppLog
import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.common.bean.wss.TrackInfo
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.flow.update
import navigation.DeepLinkContext

private class CreatorInitLambda(
    private val viewModel: ZendaRioViewModel,
    private val initParams: ZendaRioInitParam,
    private val trackParams: DeepLinkContext,
    private val onSubmit: (
        account2: String,
        regionMode: Int,
        lockRegion: Boolean
    ) -> Unit,
    private val onCreate: (params: CreateProjectParams, onFinish: () -> Unit) -> Unit,
    private val onFinished: ((LoginInitParam) -> Unit)?,
    private val onNavigate: (String) -> Unit,
    private val readyState: MutableState<Boolean>
) {
    companion object {
        /**
         * Passed to initialize as a callback. It clears the draft flag in the UI state and marks
         * the screen ready through the shared state.
         */
        fun resetDraftAndMarkReady(viewModel: ZendaRioViewModel, readyState: MutableState<Boolean>) {
            viewModel.uiState.update { it.copy(hasInputDraft = false) }
            readyState.value = true
        }

        /**
         * No-op used in place of a missing onFinished callback, so initialize always gets a
         * non-null function.
         */
        fun ignoreResult(result: LoginInitParam) {}
    }

    operator fun invoke() {
        // This guard runs the copying block once. Later invocations skip straight to initialize.
        if (viewModel.initialized == null) {
            val customEntranceInfo = initParams.customEntranceInfo
            viewModel.shouldReportEnterCreator = customEntranceInfo.shouldReportEnterCreator
            // A null result leaves projectType unchanged. The flag on the next line is computed
            // afterwards, so it reflects any new value.
            ZendaRioViewModel.resolveProjectType(initParams)?.let { viewModel.projectType = it.toInt() }
            viewModel.projectTypeIsTwo.update { viewModel.projectType == 2 }
            viewModel.applyInitParams(initParams)
            // The source content id comes from the first base image of a draft, or from the image
            // data. Any other data kind gives null.
            val source = when (initParams.data) {
                is DraftItem -> initParams.draftItem?.initialData?.baseImages?.firstOrNull()?.photoSource
                is ImageData -> initParams.imageData?.photoSource
                else -> { null }
            }
            viewModel.enterCreatorTimestamp = customEntranceInfo.enterCreatorTimestamp
            // The tracking info is replaced as a whole. Request and group ids fall back to the
            // draft item's values when the entrance info has none.
            viewModel.trackInfo.update {
                TrackInfo(
                    customEntranceInfo.customEntrance,
                    customEntranceInfo.enterCreatorId,
                    sourceContentId = source,
                    localDid = AppLog.getDid(),
                    reqId = customEntranceInfo.reqId ?: initParams.draftItem?.reqId,
                    sourceGroupId = customEntranceInfo.sourceGroupId ?: initParams.draftItem?.sourceGroupId
                )
            }
        }
        // This runs on every invocation, not only the first, with the same params and callbacks.
        viewModel.initialize(
            trackParams,
            initParams,
            onSubmit,
            onCreate,
            { resetDraftAndMarkReady(viewModel, readyState) },
            onFinished ?: { ignoreResult(it) },
            onNavigate
        )
        // The input mode is read after initialize has run, from the model's current UI state.
        val userInputMode = viewModel.uiState.value.userInputType
        if (userInputMode == InputMode.ASR && initParams.initType in setOf(
                DraftContentType.IMAGE_DATA,
                DraftContentType.TEXT_ONLY
            )
        ) {
            // The microphone request happens only when the permission is not already held.
            if (!PermissionProxy.hasPermissions(PermissionType.MICROPHONE)) {
                PermissionUtil.requestMicrophone()
            }
        }
    }
}
