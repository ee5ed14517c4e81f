/*
 * Uploads a chosen image as a reply to the current question. On success it shows the image
 * locally, records notice and colour state, and sends a reply request over the websocket. If that
 * send fails, these changes are undone and the send-failure handler runs. Upload errors are routed
 * to StringFlagAdapter, and the companion's onUploadFailed clears the pending start and shows a
 * toast.
 */
package zenrobex

import com.callelor.moment.common.bean.wss.zenrobex.QuestionSessionReplyRequest
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import util.bytes.DebugConfig
import app.jalrarel.uploadImage
import kotlinx.coroutines.flow.update
import logging.AppLogger
import app.chat.message.UserImage
import image.DownloadModelProvider
import ui.toast.ToastUtils

internal class SendImageReplyAction(
    private val viewModel: ZenroBexViewModel,
    private val imageData: ImageData,
    private val msgId: String,
) {
    /**
     * The success callback receives the uploaded image URL and a background colour string.
     */
    suspend operator fun invoke() = viewModel.uploadManager.uploadImage(
        imageData = imageData,
        uploadType = 1,
        projectId = viewModel.projectId,
        onSuccess = { imageUrl, backgroundColor ->
            AppLogger.info("ZenroBexViewModel", "sendImageReply: upload success, imageUrl=$imageUrl")
            val localLabel = viewModel.generateLocalId()
            viewModel._messagesFlow.update { it + UserImage(localLabel, imageData.path) }
            viewModel.pendingNoticeState.value = imageData.path
            viewModel.pendingNotice.value = imageUrl
            viewModel.activeMsgId.value = null
            viewModel.navigationTarget.value = imageData.renderInfo?.backgroundColor
                ?: DebugConfig.parseColor(backgroundColor, -7829368)
            QuestionTracking.trackQuestionAnswer(viewModel, "pic", "answer")

            val downloadUrl = toDownloadUrl(imageUrl) ?: ""
            val request = QuestionSessionReplyRequest(
                projectId = viewModel.projectId,
                baseImages = listOf(
                    DownloadModelProvider.toImageInfo(
                        imageData.copy(
                            type = ImageType.TYPE_NETWORK,
                            path = downloadUrl,
                            themeColor = backgroundColor,
                            cdnPath = imageUrl
                        )
                    )
                ),
            )
            if (!WebSocketProxy.sendMessage(request)) {
                // The rollback drops the labelled message, clears the notice and colour state,
                // restores activeMsgId to msgId, and clears the pending and busy flags.
                viewModel.messages.update { messages -> messages.filter { it.label != localLabel } }
                viewModel.pendingNoticeState.value = null
                viewModel.pendingNotice.value = null
                viewModel.navigationTarget.value = null
                viewModel.activeMsgId.value = msgId
                viewModel.pendingStart.value = false
                viewModel.busy.value = false
                viewModel.handleSendFailed("sendImageReply")
            } else {
                // Busy is set only once the send is accepted; the failure path clears it instead.
                viewModel.busy.value = true
            }
        },
        onError = StringFlagAdapter(viewModel, 1) as (String, Int) -> Unit
    )

    companion object {
        /** The image reply's upload failed: the start is no longer pending and the error shows as a toast. */
        @JvmStatic
        fun onUploadFailed(viewModel: ZenroBexViewModel, error: String, code: Int): Unit? {
            AppLogger.error("ZenroBexViewModel", "sendImageReply upload failed: $error")
            viewModel.pendingStart.value = false
            ToastUtils.shortToast(error)
            return Unit
        }
    }
}
