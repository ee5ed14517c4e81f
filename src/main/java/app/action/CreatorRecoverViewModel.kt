package app.action

import androidx.lifecycle.ViewModel
import app.zendario.ZendaRioViewModel
import app.main.MainViewModels
import app.story.model.StoryType
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger
import navigation.DeepLinkContext

/**
 * 恢复创作使用的 ViewModel
 */
class CreatorRecoverViewModel : ViewModel() {
    /**
     * onRecoverExit unhooks and releases the given ZendaRioViewModel. It runs from the
     * recoverExitListener set in UpdateCreatorViewModel.update().
     */
    companion object {
        private const val TAG = "CreatorRecoverViewModel"

        /**
         * 恢复创作退出监听器
         * 清除 AI 创作 ViewModel 上的监听和导航 key，并释放该 ViewModel
         *
         * @param viewModel 要退出的 AI 创作 ViewModel
         * @param recoverViewModel 恢复创作 ViewModel，提供移除导航 key 的回调
         */
        @JvmStatic
        fun onRecoverExit(
            viewModel: ZendaRioViewModel,
            recoverViewModel: CreatorRecoverViewModel
        ): Any {
            // 记录日志，标记恢复退出事件
            AppLogger.log(TAG, "recoverExitListener: removing and releasing zendaRioViewModel.hashCode=${viewModel.hashCode()}")

            // 清除退出监听
            viewModel.recoverExitListener = null

            // 从返回栈中移除导航key
            viewModel.navKey?.let { navKey ->
                AppLogger.log(TAG, "recoverExitListener: removing navKey from backstack")
                // If bindCallbacks has not set this callback, the navKey silently stays on the
                // back stack.
                recoverViewModel.removeNavKeyFromBackStack?.invoke(navKey)
            }

            // 释放 AI 创作 ViewModel
            MainViewModels.progressViewModel.release(viewModel)
            return Unit
        }
    }

    /**
     * 封面图片数据流
     */
    val coverImage = MutableStateFlow<ImageData?>(null)
    /**
     * Read-only views for observers. Only this class and its helpers write the mutable flows.
     */
    val coverImageFlow: StateFlow<ImageData?> = coverImage.asStateFlow()
    /**
     * 封面来源数据流
     */
    val coverSource = MutableStateFlow<StoryType?>(null)
    val coverSourceFlow: StateFlow<StoryType?> = coverSource.asStateFlow()

    init {
        AppLogger.log(TAG, "init: hashCode=${hashCode()}")
    }

    /**
     * This only logs. The injected ZendaRioViewModel is released in onRecoverExit, not here.
     */
    override fun onCleared() {
        AppLogger.log(TAG, "onCleared: hashCode=${hashCode()}, zendaRioViewModel.hashCode=${zendaRioViewModel?.hashCode()}")
    }

    // 注入业务的 viewModel
    var zendaRioViewModel: ZendaRioViewModel? = null

    /**
     * 封面是否正在生成中
     */
    val isGenerating = MutableStateFlow(false)
    val isGeneratingFlow: StateFlow<Boolean> = isGenerating.asStateFlow()

    /**
     * 回到 AI 创作页（将对应 key 移到栈顶）
     */
    var navigateToZendaRio: ((DeepLinkContext) -> Unit)? = null

    /**
     * 移除 NavKey
     */
    var removeNavKeyFromBackStack: ((DeepLinkContext) -> Unit)? = null

    /**
     * 放弃 / 保存草稿：项目已留在服务端草稿中，结束本地会话并走恢复退出清理
     */
    fun handleSaveDraftClicked() {
        val viewModel = zendaRioViewModel ?: return
        viewModel.cleanUp()
        viewModel.recoverExitListener?.invoke()
    }

    /**
     * 继续编辑：回到 AI 创作页
     */
    fun handContinueEdit() {
        zendaRioViewModel?.navKey?.let { navigateToZendaRio?.invoke(it) }
    }
}
