/*
 * Runs as a coroutine body that uploads reference images, marks the UI state as generating, and
 * then sends an edit-reference request for the style over the web socket. If the upload yields
 * null, the body returns before touching the state or sending anything.
 */
package zendario.customstyle.flow

import com.callelor.moment.common.bean.wss.QuateVikEditReferenceData
import com.callelor.moment.common.bean.wss.QuateVikEditReferenceRequest
import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus
import com.callelor.moment.home.page.zendario.customstyle.data.GeneratingStep
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import kotlinx.coroutines.CoroutineScope

class SubmitReferenceEditCoroutine(
    val viewModel: CustomStyleViewModel,
    val images: List<CustomStyleItem>,
    val styleId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val urls = viewModel.uploadReferenceImages(images) ?: return

        val uiState = viewModel.getUiState()
        while (true) {
            val value = uiState.value
            val updated = value.copy(
                step = GeneratingStep,
                generationStatus = CustomStyleStatus.Generating(0)
            )
            // A compare-and-set retry keeps concurrent changes to other state fields, and
            // generation progress starts at zero.
            if (uiState.compareAndSet(value, updated)) break
        }

        val requestMsg: WSRequest<QuateVikEditReferenceData> = QuateVikEditReferenceRequest(viewModel.projectId)
        requestMsg.setData(QuateVikEditReferenceData(styleId, urls))

        // The kind 0 ACK listener only logs and consumes the reply and does not change the state.
        WebSocketProxy.sendRequest(requestMsg, ReferenceEditAckListener(0))
    }
}
