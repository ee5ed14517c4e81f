/*
 * Wraps one of several profile-page actions as a no-argument callback, chosen by the type code
 * given at construction. 0 calls onFollowClicked, 1 opens the avatar preview, 2 launches a
 * ProfileCoroutineTask in the view model's scope, and any other value runs the draft-click
 * callback.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.profile.UserProfileViewModel as ProfileViewModel

/**
 * 用户资料页回调执行器
 * 功能：根据类型执行对应的 () -> Unit 回调
 */
class ProfileCallbackRunner(
    private val profileViewModel: ProfileViewModel,
    private val type: Int
) : Function0<Unit> {

    override fun invoke() {
        when (type) {
            0 -> {
                // 【关注操作】
                val viewModel = profileViewModel
                viewModel.onFollowClicked()
            }
            1 -> {
                // 【查看头像大图操作】
                val viewModel = profileViewModel
                // 获取当前用户资料的头像 URL
                val avatarUrl = viewModel.mutableUserProfile.value?.avatar ?: ""
                // 获取用户角色类型，作为跳转参数
                val userProfileType = viewModel.userProfileType ?: OwnershipType.TYPY_OTHER

                // 触发导航至头像预览页面的回调
                viewModel.navigateToAvatarPreview?.invoke(avatarUrl, userProfileType)
            }
            2 -> {
                // 【在 viewModelScope 中启动协程任务】
                val viewModel = profileViewModel

                // Because the task runs in viewModelScope, it is cancelled when the view model is
                // cleared. Null is passed as its first argument.
                viewModel.viewModelScope.launch(block = ProfileCoroutineTask(null, viewModel))
            }
            else -> {
                // 【草稿点击操作】
                val onDraftClick = profileViewModel.onDraftClick
                onDraftClick?.invoke()
            }
        }
    }
}
