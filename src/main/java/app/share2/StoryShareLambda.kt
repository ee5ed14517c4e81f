/*
 * Shares a story as a mini program card. It requests the story's link data from the action's share
 * bridge, fills in fallbacks for the user name, title, thumbnail and original id, and picks a
 * share type from the current server environment. The card is then sent through the share helper.
 * A loading indicator is shown before the request and dismissed in finally, on every exit path. A
 * failure result or any thrown exception ends in a toast instead of a share. The companion's
 * applyLink also reports the link's share id to the action and returns Unit as Any.
 */
package app.share2

import android.graphics.Bitmap
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.share.api.ShareLinkData
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import app.tabs2.ActionUtils
import app.locale.LocaleStrings
import logging.Logger2
import app.config2.ServerConfig
import app.config2.ServerEnv
import app.data.AppInfo
import app.brinedor.ShareLinkResult as BrineDorResult
import ui.toast.ToastUtils
import share.media.ShareBuilder as MiniProgramShareHelper

class StoryShareLambda(
    private val action: WxStoryShareAction,
    private val story: BaseStory
) {
    companion object {
        /** The mini program card went through: tells [action]'s share callback the link's share id. */
        @JvmStatic
        fun applyLink(action: WxStoryShareAction, linkData: ShareLinkData, shareKey: String?): Any {
            action.notifyShareSuccess(linkData.shareParams?.shareId)
            return Unit
        }
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        // The loading indicator is shown before the network request, so the user sees it while the
        // link data is fetched.
        ActionUtils.showLoading(
            action,
            LocaleStrings.getString(HomeStringIds.home_share_preparing),
            true
        )

        try {
            when (val result = action.shareBridge.requestFeedback(
                storyId = story.storyId,
                shareType = 11
            )) {
                is BrineDorResult.Success -> {
                    val shareData = result.linkData
                    // The description later becomes the card's mpId, which falls back to
                    // "pages/home/index" only when it is null, not when it is blank.
                    val shareUrl = shareData.description
                    val miniAppShareUrl = shareData.miniAppShareUrl
                    // A null or blank user name is replaced by localized default text formatted
                    // with ConfigHelper.appName.
                    val miniprogramUserName = shareData.miniprogramUserName?.takeIf { it.isNotBlank() }
                        ?: LocaleStrings.getString(
                            HomeStringIds.home_share_wx_default_desc,
                            ConfigHelper.appName
                        )
                    // The fallback title joins a localized prefix, the creator's quoted nickname
                    // and a fixed suffix. A null or blank nickname is replaced by a localized
                    // word, so a title is always produced.
                    val title = shareData.title?.takeIf { it.isNotBlank() }
                        ?: (LocaleStrings.getString(HomeStringIds.home_share_wx_check_it) +
                                "\"${story.creator?.nickname?.takeIf { it.isNotBlank() }
                                    ?: LocaleStrings.getString(HomeStringIds.home_share_wx_friend)}\"的故事吧")

                    // The portrait image is used when present, otherwise the story's first image
                    val portraitShareUrl = shareData.portraitShareUrl
                    // Either loader may return null, and the same bitmap is passed to both the
                    // helper and shareMini.
                    val thumbnailBitmap: Bitmap? = if (!portraitShareUrl.isNullOrBlank()) {
                        action.loadBitmapFromUrl(portraitShareUrl)
                    } else {
                        action.loadFirstStoryBitmap(story)
                    }

                    // A null coverImage is replaced by the fixed placeholder text.
                    val originalId = shareData.coverImage ?: "MINI_PROGRAM_ORIGINAL_ID"

                    val currentConfig = ServerConfig.serverTypeSetting.resolve(
                        ServerConfig.currentServerType
                    )
                    // ServerEnv.TEST, TEST_1 and TEST_2 map to share type 2, and every other
                    // environment maps to 0.
                    val miniProgramType = if (currentConfig in listOf(
                            ServerEnv.TEST,
                            ServerEnv.TEST_1,
                            ServerEnv.TEST_2
                        )
                    ) {
                        2
                    } else {
                        0
                    }

                    // The helper is created with the action's lifecycle owner.
                    val shareHelper = MiniProgramShareHelper(action.lifecycleOwner)
                    val appInfo = AppInfo(
                        miniprogramUserName,
                        title,
                        action.buildMessageExt(story)
                    )
                    // The story id is passed only when action.includeStoryId is set, otherwise
                    // null.
                    shareHelper.share(
                        appInfo,
                        thumbnailBitmap,
                        if (action.includeStoryId) story.storyId else null,
                        // Reports the share id once the share has succeeded
                        { _ -> action.notifyShareSuccess(shareData.shareParams?.shareId) },
                        action.onResult
                    ) {
                        // A null miniAppShareUrl is sent as an empty string.
                        it.shareMini(
                            shareUrl = miniAppShareUrl ?: "",
                            originalId = originalId,
                            mpId = shareUrl ?: "pages/home/index",
                            miniprogramUserName = miniprogramUserName,
                            shareTitle = title,
                            thumbnailBitmap = thumbnailBitmap,
                            shareType = miniProgramType,
                            isUserName = true
                        )
                    }
                }
                is BrineDorResult.Failure -> {
                    // The server's message is preferred, with a generic localized text used when
                    // it is null.
                    ToastUtils.shortToast(
                        result.message ?: LocaleStrings.getString(
                            HomeStringIds.home_share_link_failed
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions from the request, the bitmap loading or the share all end here, and a
            // null message formats as empty.
            ToastUtils.shortToast(
                LocaleStrings.getString(
                    HomeStringIds.home_share_failed_msg,
                    e.message ?: ""
                )
            )
            Logger2.getLogE(e)
        } finally {
            // Runs after success, failure and exceptions alike, so the indicator shown above is
            // always dismissed.
            ActionUtils.dismissLoading()
        }
    }
}
