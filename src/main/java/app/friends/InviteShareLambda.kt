/*
 * Runs the invite-to-friends share: it shows a loading overlay, fetches share-link data through
 * the view model's use case and, on success, loads the share image and configures a ShareOps with
 * app info, the bitmap, a completion callback and a share action. A failure result and any
 * non-cancellation exception each end in a toast, and cancellation is rethrown. The overlay is
 * hidden in finally on every path, including the early return for a blank link. onShareFinished
 * logs the callback's shareId, but the share_success event it reports carries the link data's
 * shareParams shareId, or an empty string when that is absent.
 */
package app.friends

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import app.analytics2.AppLogEventBuilder
import app.data.AppInfo
import app.locale.LocaleStrings
import app.brinedor.ShareLinkResult
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.share.api.ShareLinkData
import kotlin.coroutines.cancellation.CancellationException
import logging.AppLogger
import share.media.ShareOps
import ui.state.LoadingState as LoadingOverlay
import ui.toast.ToastUtils

/**
 * 处理邀请分享流程
 */
class InviteShareLambda(
    private val viewModel: FriendsViewModel,
    private val activity: Activity
) {
    /**
     * Being an operator, the instance is called like a function, and being suspend it must run
     * inside a coroutine.
     */
    suspend operator fun invoke() {
        // 邀请微信好友

        LoadingOverlay.showLoading(
            LocaleStrings.getString(HomeStringIds.home_preparing_invite),
            true
        )

        try {
            // 获取分享数据（网络请求）
            val shareResult = viewModel.getShareLinkUseCase.fetchShareLink(appType = 1)

            // ShareLinkResult is handled as Success or Failure, and only Success goes on to image
            // loading and share setup.
            when (shareResult) {
                is ShareLinkResult.Success -> {
                    val shareInfo = shareResult.data
                    val shareUrl = shareInfo.miniAppShareUrl

                    // A null or blank mini-program link stops the flow with a toast, and the
                    // return still passes through finally, so the overlay is hidden.
                    if (shareUrl.isNullOrBlank()) {
                        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_link_empty))
                        return
                    }

                    // A missing mini-program user name becomes an empty string, so AppInfo and the
                    // share action always get a non-null id.
                    val applicationId = shareInfo.miniprogramUserName.orEmpty()
                    // Without a server title, the localized invite text is formatted with the
                    // configured app name, and that same string is also used as the AppInfo
                    // appSecret.
                    val title = shareInfo.title
                        ?: LocaleStrings.getString(HomeStringIds.home_share_from_app, ConfigHelper.appName)
                    // The image comes from shareInfo.shareUrl, while the shared link itself is
                    // miniAppShareUrl.
                    val imageUrl = shareInfo.shareUrl
                    val appName = title
                    val appInfo = AppInfo(appId = applicationId, appSecret = appName)

                    // 加载图片（网络请求）
                    val bitmap = viewModel.loadBitmapFromUrl(activity, imageUrl)

                    // The cast needs the Activity to be a LifecycleOwner; if it is not, the
                    // ClassCastException is caught below and ends in the retry toast.
                    val shareOps = ShareOps(activity as LifecycleOwner)
                    shareOps.config(
                        appInfo = appInfo,
                        bitmap = bitmap,
                        onShared = { shareId -> onShareFinished(shareInfo, shareId) },
                        shareAction = { ops ->
                            onShareWebPage(
                                shareUrl = shareUrl,
                                applicationId = applicationId,
                                title = title,
                                bitmap = bitmap,
                                shareOps = ops
                            )
                        }
                    )
                }

                is ShareLinkResult.Failure -> {
                    // 分享失败
                    ToastUtils.shortToast(shareResult.message)
                }
            }
        } catch (e: CancellationException) {
            // This catch must stay before the general Exception catch, because
            // CancellationException is an Exception and would otherwise turn cancellation into an
            // error toast.
            throw e
        } catch (e: Exception) {
            // 异常
            AppLogger.error("FriendsViewModel", "微信邀请分享失败: ${e.message}")
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_failed_retry))
        } finally {
            LoadingOverlay.hide()
        }
    }

    /**
     * 分享完成
     *
     * @param shareInfo 分享信息
     * @param shareId 分享ID
     */
    private fun onShareFinished(shareInfo: ShareLinkData, shareId: String) {
        // 分享成功

        AppLogger.info("FriendsViewModel", "微信邀请分享完成, shareId=$shareId")

        // 记录分享成功事件
        AppLogEventBuilder.newEvent("share_success")
            .put("share_channel", "friends_wechat")
            .put("share_id", shareInfo.shareParams?.shareId ?: "")
            .put("share_type", "download_app")
            .put("share_source", "friends")
            .reportAsync()
    }

    /**
     * JvmStatic exposes onShareWebPage to Java as a static method; it only forwards its arguments
     * to shareOps.shareWebPage, with the bitmap allowed to be null.
     */
    companion object {
        /**
         * 分享网页
         *
         * @param shareUrl 分享链接
         * @param applicationId 小程序原始ID
         * @param title 分享标题
         * @param bitmap 分享图片
         * @param shareOps 执行分享的实例
         */
        @JvmStatic
        fun onShareWebPage(
            shareUrl: String,
            applicationId: String,
            title: String,
            bitmap: Bitmap?,
            shareOps: ShareOps
        ) {
            shareOps.shareWebPage(
                shareUrl = shareUrl,
                applicationId = applicationId,
                title = title,
                bitmap = bitmap
            )

        }
    }
}
