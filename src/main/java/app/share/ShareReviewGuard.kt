package app.share

import app.locale.LocaleStrings
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils

/**
 * 檢查分享權限
 * 當故事正在審核中、審核未通過或不支持時，返回 false 並顯示 Toast
 *
 * @receiver 要分享的故事
 * @param isSave 是否為保存圖片
 * @return true 為可以分享, false 為不能分享
 */
fun BaseStory.checkReviewStatusEnableShow(
    isSave: Boolean = false
): Boolean {
    // 0 and 1 both mean pending. Any status other than 0, 1, 3 or 4, including 2, allows sharing
    // with no toast.
    if (reviewStatus == 0 || reviewStatus == 1) {
        // 正在审核
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_review_pending))
        return false
    } else if (reviewStatus == 3) {
        // 审核不通过
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_review_rejected))
        return false
    } else if (reviewStatus == 4) {
        // 不支持分享,不支持保存
        if (isSave) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_not_supported_save))
        } else {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_not_supported))
        }
        return false
    }
    return true
}

/** [checkReviewStatusEnableShow] under the object name the Weibo share and the share sheet call it by. */
object ShareReviewGuard {
    /** [BaseStory.checkReviewStatusEnableShow] with the story passed in. */
    fun checkReviewStatusEnableShow(story: BaseStory, isSave: Boolean = false): Boolean =
        story.checkReviewStatusEnableShow(isSave)
}
