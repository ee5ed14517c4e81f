/*
 * Takes an optional attribution JSON object, processes it on a background IO coroutine and reports
 * the outcome to an optional listener on the main thread. Control runs through a null check, then
 * AttributionParser, then an optional share-feedback report, then a story-detail request when the
 * parsed info carries a story id. Every exit path writes an AttributionResult into the shared
 * lastResult before calling the listener. Calls return at once and do not wait for each other, so
 * overlapping calls may finish in any order.
 */
package app.attribution

import logging.AppLogger
import ui.toast.ToastUtils
import app.brinedor.BrineDorUseCase
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.attribution.api.AttributionApiHolder
import com.callelor.moment.home.page.attribution.api.getStoryDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Attribution 数据处理器
 * 集中处理 attribution 数据的解析、story_id 请求和业务逻辑
 *
 * 职责：
 * 1. 单例管理，避免重复创建协程作用域
 * 2. 解析安装来源数据
 * 3. 请求 story ID 详情
 * 4. 处理分享反馈上报
 * 5. 通知调用方处理结果
 */
object AttributionDataHandler {

    private const val TAG = "AttributionDataHandler"

    // 延迟初始化的协程作用域，避免每次调用创建新实例
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    // 共享的 BrineDorUseCase 实例
    private val brineDorUseCase = BrineDorUseCase()

    @Volatile
    private var lastResult: AttributionResult? = null

    /**
     * 处理 attribution 数据
     * @param listener 处理完成后的回调监听器
     */
    fun handleAttributionData(
        attributionMap: JSONObject?,
        listener: AttributionMarker? = null
    ) {
        // Captured on the caller's thread before launching, so the timestamp reflects when the
        // call was made, not when the coroutine got scheduled.
        val timestamp = System.currentTimeMillis()
        // Serialized once up front and stored as the raw field in every non-null result; it stays
        // null when the input is null.
        val jsonText = attributionMap?.toString()

        // The SupervisorJob keeps one failed coroutine from cancelling the shared scope, so later
        // calls can still launch.
        scope.launch {
            try {
                if (attributionMap == null) {
                    AppLogger.w(TAG, "Attribution data is null")
                    lastResult = AttributionResult(
                        timestamp = timestamp,
                        raw = null,
                        info = null,
                        storyId = null,
                        syncSuccess = null,
                        error = "Attribution data is null"
                    )
                    // The listener always runs on Main, so it may touch UI; the result is stored
                    // before this switch.
                    withContext(Dispatchers.Main) {
                        listener?.onAttribution(
                            null, null, null, IllegalStateException("Attribution data is null")
                        )
                    }
                    return@launch
                }

                AppLogger.i(TAG, "Processing attribution data: $attributionMap")

                // 使用解析器解析
                val attributionInfo = AttributionParser.parse(attributionMap)

                // A null parse result ends processing with no raw-less record: raw keeps the JSON
                // text, so the failing input stays inspectable.
                if (attributionInfo == null) {
                    AppLogger.w(TAG, "Failed to parse attribution info")
                    lastResult = AttributionResult(
                        timestamp = timestamp,
                        raw = jsonText,
                        info = null,
                        storyId = null,
                        syncSuccess = null,
                        error = "Failed to parse attribution info"
                    )
                    withContext(Dispatchers.Main) {
                        listener?.onAttribution(
                            null, null, null, IllegalStateException("Failed to parse attribution info")
                        )
                    }
                    return@launch
                }

                AppLogger.i(TAG, "Parsed attribution info: $attributionInfo")

                // 检查是否需要上报分享反馈
                val attributionType = attributionInfo.type
                // A blank type skips feedback entirely but does not stop the story lookup below.
                if (attributionType.isNotBlank()) {
                    try {
                        // 使用 param 字段
                        val param = attributionInfo.param

                        // Only these two exact type values with a non-blank param trigger a
                        // report; for example, type "h5_share" with an empty param sends nothing.
                        if (attributionType in arrayOf("meme_share", "h5_share") && param.isNotBlank()) {
                            AppLogger.i(TAG, "Detected $attributionType in attribution, sending feedback with param: $param")
                            // The shared scope is passed in, so the report's lifetime is tied to
                            // this handler rather than to the current coroutine.
                            brineDorUseCase.reportBrineDor(
                                source = attributionType,
                                shareParam = param,
                                launchType = "activation",
                                coroutineScope = scope
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception here is only logged, so a feedback failure never blocks
                        // the story request that follows.
                        AppLogger.w(TAG, "Failed to parse trParam1 for share feedback: ${e.message}")
                    }
                }

                val storyId = attributionInfo.storyId
                // Both a null and an empty story id take the else branch, where syncSuccess stays
                // null, meaning no lookup was attempted.
                if (!storyId.isNullOrEmpty()) {
                    AppLogger.i(TAG, "Found story_id: $storyId, requesting story details...")

                    // 直接在这里调用 API
                    val response = AttributionApiHolder.getService().getStoryDetails(storyId)

                    // A non-success response records syncSuccess = false and falls back to
                    // "Unknown error" when msg is null.
                    if (!response.isSuccess()) {
                        val errorMessage = response.msg ?: "Unknown error"
                        val errorCode = response.code
                        AppLogger.e(TAG, "Failed to fetch story details for ID: $storyId, error: $errorMessage")
                        lastResult = AttributionResult(
                            timestamp = timestamp,
                            raw = jsonText,
                            info = attributionInfo,
                            storyId = storyId,
                            syncSuccess = false,
                            error = errorMessage
                        )
                        withContext(Dispatchers.Main) {
                            // The toast is shown only for error code 2202; every failure code
                            // still reaches the listener as an AttributionServiceException
                            // carrying code and message.
                            if (errorCode == 2202) ToastUtils.shortToast(errorMessage)
                            listener?.onAttribution(
                                storyId, null, null, 
                                custom.CustomExceptions.AttributionServiceException(
                                    errorCode, errorMessage
                                )
                            )
                        }
                        return@launch
                    }

                    val storyDetail = response.data
                    // A success response with no data counts as a failure, so a listener never
                    // receives a null storyDetail together with a null error on this path.
                    if (storyDetail == null) {
                        AppLogger.w(TAG, "Story data is null for ID: $storyId")
                        lastResult = AttributionResult(
                            timestamp = timestamp,
                            raw = jsonText,
                            info = attributionInfo,
                            storyId = storyId,
                            syncSuccess = false,
                            error = "Story data is empty"
                        )
                        withContext(Dispatchers.Main) {
                            listener?.onAttribution(
                                storyId, null, null, 
                                IllegalStateException("Story data is empty")
                            )
                        }
                        return@launch
                    }

                    AppLogger.i(TAG, "Successfully fetched story details for ID: $storyId")
                    // Only this path sets syncSuccess = true; it is the one case where storyId,
                    // info and storyDetail all reach the listener.
                    lastResult = AttributionResult(
                        timestamp = timestamp,
                        raw = jsonText,
                        info = attributionInfo,
                        storyId = storyId,
                        syncSuccess = true,
                        error = null
                    )
                    withContext(Dispatchers.Main) {
                        listener?.onAttribution(attributionInfo.storyId, attributionInfo, storyDetail, null)
                    }
                } else {
                    AppLogger.i(TAG, "No story_id found in attribution data")
                    // syncSuccess is null here rather than false, which separates "no story to
                    // fetch" from "fetch failed".
                    lastResult = AttributionResult(
                        timestamp = timestamp,
                        raw = jsonText,
                        info = attributionInfo,
                        storyId = null,
                        syncSuccess = null,
                        error = null
                    )
                    // 没有 story_id，传入 null 的 storyDetail
                    withContext(Dispatchers.Main) {
                        // The listener gets the parsed info with a null storyDetail and a null
                        // error, so callers must not read a null detail as a failure.
                        listener?.onAttribution(null, attributionInfo, null, null)
                    }
                }

            } catch (e: Exception) {
                // This catch covers the parser, the API call and exceptions thrown by the listener
                // itself.
                AppLogger.e(TAG, "Exception while processing attribution data, error: ${e}")
                val message = e.message ?: "Processing error"
                // info is null in this record even when parsing had succeeded before the
                // exception.
                lastResult = AttributionResult(
                    timestamp = timestamp,
                    raw = jsonText,
                    info = null,
                    storyId = null,
                    syncSuccess = null,
                    error = message
                )
                // The original exception, not a wrapper, is handed to the listener.
                withContext(Dispatchers.Main) { listener?.onAttribution(null, null, null, e) }
            }
        }
    }
}
