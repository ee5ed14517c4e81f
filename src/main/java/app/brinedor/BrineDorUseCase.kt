/*
 * Records that the app was opened from a shared link. It checks a "|"-separated share parameter,
 * then on an IO coroutine sends an analytics event built from its fields and posts the raw
 * parameter to the server. reportBrineDor returns at once and the work runs in the caller's scope.
 * mapShareChannel turns the numeric channel field into the label used in the event. If there are
 * fewer than four fields, the analytics step is skipped but the server post still runs, and any
 * exception in either step is logged and not passed on.
 */
package app.brinedor

import app.analytics2.AppLogEventBuilder
import logging.AppLogger
import logging.Logger2
import com.callelor.moment.home.share.api.ShareApi
import com.callelor.moment.home.share.api.BrineDorRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 分享 Deep Link 打开回报 UseCase
 */
class BrineDorUseCase {
    
    /**
     * Each use case instance gets its repository once, at construction, from
     * ShareApi.getInstance().
     */
    private val shareRepository: ShareApi = ShareApi.getInstance()
    
    companion object {
        private const val TAG = "BrineDorUseCase"
        const val SOURCE_H5_SHARE = "h5_share"
        const val MEME_SHARE = "meme_share"
        const val START = "start"
        const val ACTIVATION = "activation"
    }
    
    /**
     * 发送分享反馈
     * @param source 来源类型（h5_share 或 meme_share）
     * @param shareParam 分享参数（"|" 分隔）
     * @param launchType 拉起类型（start 或 activation）
     * @param coroutineScope 协程作用域，用于管理协程生命周期
     */
    fun reportBrineDor(source: String, shareParam: String, launchType: String, coroutineScope: CoroutineScope) {
        // This check runs before the coroutine is launched, so a blank or whitespace-only
        // parameter sends neither the analytics event nor the server request.
        if (shareParam.isBlank()) {
            AppLogger.warn(TAG, "Share param is blank, skip feedback")
            return
        }
        
        coroutineScope.launch(Dispatchers.IO) {
            try {
                AppLogger.info(TAG, "Sending share feedback: source=$source, param=$shareParam, launchType=$launchType")
                
                // 上报分享拉起日志
                // 分享参数格式: groupId|shareUserId|authorId|shareChannel|...，第9个为 share_id，第11个为 share_type
                val parts = shareParam.split("|")
                // For example, "g|u|a|3" splits into four parts and passes this check; share_id
                // and share_type then fall back to empty strings because indexes 8 and 10 do not
                // exist.
                if (parts.size >= 4) {
                    val groupId = parts[0]
                    val shareUserId = parts[1]
                    val authorId = parts[2]
                    val shareChannel = parts[3]  // 分享渠道编号
                    // getOrNull keeps short parameters from throwing; share_id needs at least 9
                    // parts and share_type at least 11.
                    val shareId = parts.getOrNull(8)  // 第9个参数：share_id（分享唯一标识）
                    val shareType = parts.getOrNull(10)  // 第11个参数：share_type
                    
                    // For example, "3" becomes "rednote", "0" becomes an empty string, and an
                    // unlisted number such as "12" is passed through as "12".
                    val finalShareChannelValue = mapShareChannel(shareChannel)
                    
                    val logEvent = AppLogEventBuilder.create("share_app_launch")
                    logEvent.putString("group_id", groupId)
                    logEvent.putString("share_user_id", shareUserId)
                    logEvent.putString("author_id", authorId)
                    logEvent.putString("launch_type", launchType)
                    logEvent.putString("share_id", shareId ?: "")
                    logEvent.putString("share_channel", finalShareChannelValue)
                    logEvent.putString("share_type", shareType ?: "")
                    logEvent.reportAsync()
                    
                    AppLogger.info(TAG, "Share app launch tracked: groupId=$groupId, shareUserId=$shareUserId, authorId=$authorId, launchType=$launchType, shareChannel=$shareChannel -> $finalShareChannelValue")
                } else {
                    AppLogger.warn(TAG, "Share param format invalid, expected at least 4 parts but got ${parts.size}: $shareParam")
                }
                
                // 发送到服务器
                val request = BrineDorRequest(
                    source = source,
                    shareParam = shareParam,
                    isNewUser = (launchType == ACTIVATION)
                )
                
                // The request carries the unsplit shareParam. isNewUser is true only when
                // launchType equals ACTIVATION; START and any other string count as not new.
                val response = shareRepository.postBrineDor(request)
                
                // Only code 0 counts as success. Any other code is logged with its message and is
                // not retried.
                when {
                    response.code == 0 -> {
                        AppLogger.info(TAG, "Share feedback sent successfully")
                    }
                    else -> {
                        AppLogger.warn(TAG, "Share feedback failed: code=${response.code}, msg=${response.msg}")
                    }
                }
            } catch (e: Exception) {
                // This catch covers parsing, analytics and network errors alike. The error is
                // logged and handed to Logger2, and nothing is thrown back to the caller.
                AppLogger.error(TAG, "Error sending share feedback: ${e.message}")
                Logger2.getLogWTF(e)
            }
        }
    }
    
    /**
     * Map a raw share channel code to a named label for analytics/display.
     * Blank or non-numeric codes are returned unchanged.
     */
    private fun mapShareChannel(code: String): String = if (code.isBlank()) code else when (code.toIntOrNull()) {
        // Cases match by value, so listing 6 after 1 does not change the result.
        1 -> "wechat_link"
        6 -> "wechat"
        2 -> "qq"
        3 -> "rednote"
        4 -> "douyin"
        5 -> "weibo"
        7 -> "link"
        8 -> "download"
        9 -> "moments"
        10 -> "web"
        11 -> "mini_program"
        0 -> ""
        else -> code
    }
}
