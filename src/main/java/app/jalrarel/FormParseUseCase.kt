package app.jalrarel

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.common.bean.wss.FormParseRequest
import com.callelor.moment.common.bean.wss.FormParseRequestData
import com.callelor.moment.common.bean.wss.TrackInfo
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData
import app.zendario.ResponseListener
import zendario.state.toReferImage
import logging.Logger2
import errors.ErrorMessages
import java.util.concurrent.atomic.AtomicReference

/**
 * 表单解析 UseCase
 *
 * 1. 构建 FormParseRequestData
 * 2. 移除上一次未完成请求（pendingRequest）的监听
 * 3. 生成新的 FormParseRequest 并发送
 */
class FormParseUseCase {
    companion object {
        private const val TAG = "FormParseUseCase"
    }

    private var pendingRequest: FormParseRequest? = null

    /**
     * 当前正在执行的请求 ID
     *
     * 使用 AtomicReference 保证线程安全，
     * 用于标识当前最新的表单解析请求
     */
    internal val currentRequestId = AtomicReference<String?>(null)

    /**
     * 提交表单解析请求
     *
     * @param projectId 项目 ID
     * @param story 故事文本
     * @param referImages 参考图列表
     * @param roles 角色列表
     * @param quateVik 画风
     * @param trackInfo 埋点信息
     * @param projectType 项目类型，默认 [ProjectType.PICTURE]
     * @param aspectRatio 画面比例
     * @param videoStyle 视频风格
     * @param stylePrompt 风格词
     * @param maxCount 最大生成数量
     * @param videoEditStyle 视频编辑风格
     * @param useLatestImage 是否使用最新生成图，默认 true
     * @param tags 标签列表
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     * @param timeoutMs 超时时间（毫秒），默认 30s
     */
    fun submitStory(
        projectId: String?,
        story: String? = null,
        referImages: List<ImageData>? = null,
        roles: List<RoleItem>? = null,
        quateVik: QuateVikItem? = null,
        trackInfo: TrackInfo? = null,
        projectType: Int = ProjectType.PICTURE.value,
        aspectRatio: String? = null,
        videoStyle: String? = null,
        stylePrompt: String? = null,
        maxCount: Int? = null,
        videoEditStyle: String? = null,
        useLatestImage: Boolean = true,
        tags: List<String>? = null,
        onSuccess: ((WSResponse<*>) -> Unit)? = null,
        onFailure: ((String) -> Unit)? = null,
        timeoutMs: Long = 30_000L
    ) {
        Logger2.logI("projectId : $projectId, story: $story", TAG)

        // Fails through onFailure without sending anything, and leaves the pending request and
        // current ID untouched.
        if (projectId.isNullOrBlank()) {
            onFailure?.invoke("projectId null")
            return
        }

        // A null story is sent as an empty string. Reference images with a blank cdnPath are
        // dropped before conversion.
        val data = FormParseRequestData(
            story = story ?: "",
            referImages = referImages?.filter { it.cdnPath.isNotBlank() }?.map { it.toReferImage() },
            roles = roles?.map { it.toReferImage() },
            quateVik = quateVik,
            trackInfo = trackInfo,
            projectType = projectType,
            aspectRatio = aspectRatio,
            videoStyle = videoStyle,
            stylePrompt = stylePrompt,
            maxCount = maxCount,
            videoEditStyle = videoEditStyle,
            tags = tags
        )

        // The previous request's once-listener is removed so its late reply or timeout cannot
        // reach that request's callbacks after a newer submit.
        pendingRequest?.let { pending ->
            WebSocketProxy.removeOnceListener(pending.requestId)
        }
        pendingRequest = null
        // While the ID is null, isCurrentRequest accepts every response.
        currentRequestId.set(null)

        val request = FormParseRequest(projectId)
        request.data = data
        // The new ID is set before sending, so a reply that arrives during sendOnceRequest already
        // matches.
        currentRequestId.set(request.requestId)

        val sent = WebSocketProxy.sendOnceRequest(
            request,
            ResponseListener(this, useLatestImage, onSuccess, onFailure),
            timeoutMs
        )

        // A failed send reports the default message, but the request is still recorded below and
        // its ID stays current.
        if (!sent) {
            Logger2.logI("sendMessage failed", TAG)
            onFailure?.invoke(ErrorMessages.defaultMessage())
        }

        // Recorded after sending so the next submit can remove this request's listener.
        pendingRequest = request
    }


    /**
     * 校验响应的 requestId 是否与当前最新请求匹配
     *
     * 只在 requestId 非空且 currentRequestId 非 null 时比较
     *
     * @param responseRequestId 响应中的 requestId
     * @return true 表示应处理该响应，false 表示丢弃
     */
    fun isCurrentRequest(responseRequestId: String?): Boolean {
        // With no current request, or no ID in the response, the response is handled. It is
        // dropped only when two non-empty IDs differ.
        val current = currentRequestId.get() ?: return true
        if (responseRequestId.isNullOrEmpty()) return true
        return responseRequestId == current
    }
}
