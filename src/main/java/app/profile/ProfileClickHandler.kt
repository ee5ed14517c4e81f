/*
 * Handles two kinds of profile-page clicks through one untyped callback, chosen by the type code.
 * Type 0 takes a String tab label and opens the user's follow list. Any other type takes a Boolean
 * and either opens the album picker or previews the avatar. Every path returns Unit, and a null
 * param or one of the wrong type makes the cast throw.
 */
package app.profile

import ltyb.UserSession
import app.bridge.AlbumPickerInitParam
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import app.friends.StateThunk

/**
 * 用户资料页点击事件处理器
 * 功能：根据操作类型跳转关注列表，或处理头像点击（选择图片/预览头像）
 */
class ProfileClickHandler(
    private val profileViewModel: UserProfileViewModel,
    private val type: Int
) : Function1<Any?, Any?> {

    /**
     * 点击事件入口
     * @param param 根据 type 为 String（关注列表标签）或 Boolean（是否选择新图片）
     * @return 始终返回 Unit
     */
    override fun invoke(param: Any?): Any? {
        when (type) {
            // 处理关注列表跳转：param 为关注列表标签
            0 -> {
                val followType = param as String
                val viewModel = profileViewModel

                // 检查用户是否已登录
                if (!UserSession.isLoggedIn()) {
                    // 未登录，触发登录请求回调
                    viewModel.onLoginRequired?.invoke("follow")
                    // Logged-out users never reach navigation; the login callback receives the
                    // source tag "follow".
                    return Unit
                }

                // 已登录，判断数据是否存在
                val profileData = viewModel.mutableUserProfile.value ?: return Unit
                // Without a loaded profile or a userId, the click is silently ignored.
                val userId = profileData.userId ?: return Unit

                // 调用关注列表导航回调
                viewModel.navigateToFollowList?.invoke(userId, followType)
            }

            // 处理头像点击逻辑：param 为是否选择新图片（true：选择图片，false：预览）
            else -> {
                val isBackground = param as Boolean
                // The source tag is "mine" only on one's own profile; a null profile type counts
                // as "profile".
                val source = if (profileViewModel.userProfileType == OwnershipType.TYPY_MINE) "mine" else "profile"

                if (isBackground) {
                    // 选择图片逻辑
                    if (PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)) {
                        // 有存储读取权限，构造图片选择参数并触发导航
                        val pickerParam = AlbumPickerInitParam(
                            source = source,
                            imageSelectedAction = ImageSelectCallback(profileViewModel, source, 1)
                        )
                        // The picker result goes to an ImageSelectCallback tied to this view model
                        // and source tag. Without storage permission, the else branch requests it
                        // and passes a StateThunk carrying the same source.
                        profileViewModel.navigateToAlbumPicker?.invoke(pickerParam)
                    } else {
                        // 无权限，触发权限申请
                        PermissionUtil.requestStorage(StateThunk(20, source, profileViewModel) as () -> Unit)
                    }
                } else {
                    // 预览头像逻辑
                    val viewModel = profileViewModel
                    val avatarUrl = viewModel.mutableUserProfile.value?.avatar ?: ""
                    // 确定当前用户类型
                    val ownershipType = viewModel.userProfileType ?: OwnershipType.TYPY_OTHER

                    // 调用头像预览回调
                    viewModel.navigateToAvatarPreview?.invoke(avatarUrl, ownershipType)
                }
            }
        }
        // 所有分支执行完毕后返回 Unit
        return Unit
    }
}
