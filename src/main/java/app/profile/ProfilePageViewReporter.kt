package app.profile

import app.analytics2.AppLogEventBuilder
import app.analytics2.ReportStrings
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.UserSessionParam
import app.bridge.callbackId
import com.callelor.moment.common.bean.user.BaseStory
import app.profile.UserProfileViewModel as ProfileViewModel

/**
 * 功能描述：初始化个人页 ViewModel，并在查看他人个人页时上报页面查看埋点数据
 */
class ProfilePageViewReporter(
    val profileViewModel: ProfileViewModel,
    val ownershipType: OwnershipType,
    val targetUserId: String,
    val onFollowStatusChanged: Function2<*, *, *>,
    val onRetry: Function0<Unit>,
    val extraAction: Function0<Unit>,
    val onTabChanged: Function2<*, *, *>,
    val onContentClicked: Function1<*, *>,
    val onMoreActionClicked: Function1<*, *>,
    val onCommentClicked: Function2<*, *, *>,
    val onCloseCommentList: Function1<*, *>,
    val isOwner: Boolean,
    val fromPageContext: String,
    val param: UserSessionParam
) {

    /**
     * 核心执行方法：初始化数据并触发页面曝光事件上报
     */
    fun report() {
        // 1. 初始化 ViewModel 数据
        profileViewModel.initialize(
            ownershipType,
            targetUserId,
            onFollowStatusChanged as (List<BaseStory>, Int) -> Unit,
            onRetry,
            extraAction,
            onTabChanged as (String, OwnershipType) -> Unit,
            onContentClicked as (AvatarCropInitParam) -> Unit,
            onMoreActionClicked as (AlbumPickerInitParam) -> Unit,
            onCommentClicked as (String, String) -> Unit,
            onCloseCommentList as (String) -> Unit
        )

        // 2. 判断是否需要上报（非自己的主页才上报）
        if (!isOwner) {
            // 3. 构造日志事件
            val log = AppLogEventBuilder.create("others_profile_page_view")

            // 3.1 设置来源页面参数
            log.putString("from_page", fromPageContext)

            // 3.2 设置当前页面参数（固定值）
            log.putString("current_page", "profile")

            // 3.3 设置来源位置（固定为 default）
            log.putString("from_position", "default")

            // 3.4 设置跳转参数 - group_id
            log.putString("group_id", param.referrer)

            // 3.5 设置跳转参数 - author_id
            log.putString("author_id", param.sessionTag)

            // 3.6 设置跳转参数 - req_id
            log.putString("req_id", param.callbackId)

            // 3.7 设置跳转参数 - is_comment_click
            log.putString("is_comment_click", ReportStrings.toReportString(param.enabled))

            // 4. 上报日志
            log.reportAsync()
        }
    }
}
