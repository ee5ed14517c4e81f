/*
 * Fetches an invite share link and opens the system share sheet with it, showing a cancelable
 * loading indicator for the whole call. Success with a non-blank URL logs a panel-show event and
 * then shares. A blank URL, a failure result or a thrown exception each end in a toast instead.
 */
package app.profile

import app.locale.LocaleStrings
import app.analytics2.AppLogEventBuilder
import app.deeplink.DeepLinkRouter
import logging.AppLogger
import app.brinedor.ShareLinkResult
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.R
import ui.state.LoadingState
import ui.toast.ToastUtils
import kotlin.text.isNullOrBlank

/**
 * 获取邀请分享链接并调起系统分享
 */
internal class ShareInviteAction(
    private val viewModel: UserProfileViewModel,
) {
    suspend operator fun invoke() {
        LoadingState.showLoading(
            LocaleStrings.getString(R.string.home_profile_preparing_invite),
            cancelable = true
        )
        // The finally block hides the loading indicator on every exit, including cancellation.
        try {
            when (val result = viewModel.getShareLinkUseCase.execute(channelType = 1)) {
                is ShareLinkResult.Success -> {
                    val data = result.data
                    val shareUrl = data.miniAppShareUrl
                    // A null or blank URL is treated as no link and shown as a toast, without
                    // sharing.
                    if (!shareUrl.isNullOrBlank()) {
                        val event = AppLogEventBuilder.create("share_link_panel_show")
                        event.putString("current_page", "mine")
                        event.reportAsync()
                        // If miniprogramUserName is null, the title falls back to a localized
                        // invite text built with the app name.
                        DeepLinkRouter.callSystemShare(
                            title = data.miniprogramUserName ?: LocaleStrings.getString(
                                R.string.home_share_invite_friends, ConfigHelper.appName
                            ),
                            shareUrl = shareUrl
                        )
                    } else {
                        ToastUtils.shortToast(LocaleStrings.getString(R.string.home_profile_share_link_empty))
                    }
                }

                is ShareLinkResult.Failure -> {
                    ToastUtils.shortToast(result.message)
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("UserProfileViewModel", "系统分享失败: ${e.message}")
            ToastUtils.shortToast(LocaleStrings.getString(R.string.home_profile_share_failed))
        } finally {
            LoadingState.hideLoading()
        }
    }
}
