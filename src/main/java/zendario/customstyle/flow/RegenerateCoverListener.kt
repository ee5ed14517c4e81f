/*
 * Handles web socket traffic for a custom style view model in one of two roles chosen by kind. In
 * ACK mode a received message clears the cover URL in the shared UI state and raises the busy
 * flag, each through a compare-and-set retry loop. In dispatch mode a message is first checked
 * against the style id held in the UI state. A matching message is then launched on the view model
 * scope to the handler for its response type.
 */
package zendario.customstyle.flow

import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.wss.QuateVikGenCompleteResponse
import com.callelor.moment.common.bean.wss.QuateVikGenErrorResponse
import com.callelor.moment.common.bean.wss.QuateVikImageUpdateResponse
import com.callelor.moment.common.bean.wss.QuateVikNameGeneratedResponse
import com.callelor.moment.common.bean.wss.QuateVikSafetyBlockedResponse
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.inner.WebSocketListener
import logging.Logger2
import app.audiocache.UiHelpers as LogFormatter
import kotlinx.coroutines.launch

// kind 为 0 时处理 regenerateCover 的 ACK，其余情况分发当前风格的 WS 消息
class RegenerateCoverListener(
    val viewModel: CustomStyleViewModel,
    val kind: Int
) : WebSocketListener {

    /** The listener of the current style's WS messages: kind 1, under the view model alone. */
    constructor(viewModel: CustomStyleViewModel) : this(viewModel, 1)

    override fun onConnected() {
        super.onConnected()
    }

    override fun onDisconnected() {
        super.onDisconnected()
    }

    override fun onError(throwable: Throwable, requestId: String) {
        when (kind) {
            // In ACK mode a timeout or failure is only logged with the throwable message, and the
            // UI state and busy flag stay unchanged.
            0 -> LogFormatter.logWithMessage("regenerateCover ACK 超时或失败: ", throwable.message, "CustomStyleViewModel")
            else -> super.onError(throwable, requestId)
        }
    }

    override fun onMessage(response: WSResponse<*>): Boolean {
        if (kind == 0) {
            val uiState = viewModel.getUiState()
            // Retries until no other writer changed the state between the read and the swap, so
            // concurrent updates to other fields are not lost.
            while (true) {
                val value = uiState.value
                val updated = uiState.compareAndSet(value, value.copy(coverUrl = ""))
                if (updated) break
            }
            val isBusy = viewModel.getIsBusy()
            while (true) {
                val value = isBusy.value
                val updated = isBusy.compareAndSet(value, true)
                if (updated) break
            }
            // The ACK message is always reported as consumed, whatever its type.
            return true
        }

        // 只处理属于当前风格的消息
        val msgStyleId = viewModel.extractStyleId(response)
        // A message whose extracted style id differs from the current one, such as one for a
        // previously shown style, returns false and reaches no handler.
        val currentStyleId = viewModel.getUiState().value.styleId
        if (msgStyleId != currentStyleId) {
            Logger2.logE("WS message filtered: msgStyleId=$msgStyleId, currentStyleId=$currentStyleId", "CustomStyleViewModel")
            return false
        }

        // Each handler runs in its own launched coroutine, so onMessage returns true before the
        // handler finishes, while unrecognized response types return false.
        when (response) {
            is QuateVikNameGeneratedResponse -> {
                viewModel.viewModelScope.launch { viewModel.handleNameGenerated(response) }
            }
            is QuateVikImageUpdateResponse -> {
                viewModel.viewModelScope.launch { viewModel.handleImageUpdate(response) }
            }
            is QuateVikGenCompleteResponse -> {
                viewModel.viewModelScope.launch { viewModel.handleGenComplete(response) }
            }
            is QuateVikGenErrorResponse -> {
                viewModel.viewModelScope.launch { viewModel.handleGenError(response) }
            }
            is QuateVikSafetyBlockedResponse -> {
                viewModel.viewModelScope.launch { viewModel.handleSafetyBlocked(response) }
            }
            else -> return false
        }

        return true
    }
}
