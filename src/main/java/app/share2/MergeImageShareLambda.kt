/*
 * Merges a story's images into one picture on the host's activity, then either hands the saved
 * path and uri to onMerged or shows a failure toast. By default, onMerged sends the merged picture
 * through the host's WeChat image share. Any exception from the merge becomes a SaveFailure, so
 * the same failure branch handles it.
 */
package app.share2

import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeStringIds
import app.fenraro.FenraRoUtil
import app.context.SaveResult
import ui.state.LoadingState
import app.locale.LocaleStrings
import logging.Logger2
import ui.toast.ToastUtils

class MergeImageShareLambda(
    private val host: WxStoryShareAction,
    private val story: BaseStory,
    /** Gets the merged picture's path and its uri as the share title. */
    private val onMerged: (String, String?) -> Unit = { localImagePath, shareTitle ->
        host.performWXImageShare(story, localImagePath, shareTitle)
    }
) {

    suspend operator fun invoke() {
        val result = try {
            FenraRoUtil.mergeImagesForShare(host.activity, story, 6)
        } catch (e: Exception) {
            SaveResult.SaveFailure("合并图片失败: ${e.message}")
        }

        // The loading indicator is hidden before branching, so both outcomes clear it.
        LoadingState.hideLoading()

        when (result) {
            is SaveResult.SaveSuccess -> {
                // A success with a null path calls nothing and shows no toast.
                result.path?.let {
                    onMerged(it, result.uri?.toString())
                }
            }
            is SaveResult.SaveFailure -> {
                ToastUtils.shortToast(
                    LocaleStrings.getString(
                        HomeStringIds.home_share_image_failed_with_reason,
                        result.message ?: ""
                    )
                )
                // The toast shows the message, while the log receives the reason.
                Logger2.getLogE(result.reason)
            }
        }
    }
}
