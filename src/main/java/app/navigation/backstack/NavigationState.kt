package app.navigation.backstack

import app.model.BaseInitParam
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logging.AppLogger
import androidx.navigation3.runtime.NavKey

/**
 * MomentApp 导航状态管理
 *
 * 封装所有与导航相关的状态，实现状态隔离
 *
 */
class NavigationState {

    companion object {
        private const val TAG = "NavigationState"
        /**
         * 导航保护期时间（毫秒）
         */
        private const val PROTECTION_PERIOD_MS = 1000L
    }

        /**
         * 初始化数据
         */
        @PublishedApi
        internal val initParamList: MutableStateFlow<List<BaseInitParam>> = MutableStateFlow(emptyList())

        /** [initParamList] under the name the orphaned-param cleanup reads it by. */
        internal val initParams: MutableStateFlow<List<BaseInitParam>> get() = initParamList

        fun addInitParam(param: BaseInitParam) {
            // Lazy message block; only the class name and instanceId are logged, not the whole
            // param.
            AppLogger.d(TAG) { "addInitParam: ${param::class.simpleName}, instanceId=${param.instanceId}" }
            // update retries its lambda until the compare-and-set succeeds, so concurrent adds
            // never drop a param. Duplicates are kept in order, and each add builds a new list so
            // collectors see a changed value.
            initParamList.update { current -> current + param }
        }

        /** The init param registered under [instanceId], if it is a [T]. */
        inline fun <reified T : BaseInitParam> getInitParam(instanceId: String): T? =
            initParamList.value.lastOrNull { it.instanceId == instanceId } as? T

        // ==================== 加载状态 ====================

        private val _loadingFlow = MutableStateFlow(false)

        /** [_loadingFlow], which the navigator sets while a navigation runs. */
        val isLoading: MutableStateFlow<Boolean> get() = _loadingFlow

        /**
         * False 表示加载完成
         */
        val loadingFlow: StateFlow<Boolean> = _loadingFlow.asStateFlow()

        // ==================== 目标切换 ====================

        private val _pendingTargetFlow = MutableStateFlow<NavKey?>(null)

        /**
         * 目标等待切换到的 key
         */
        val pendingTargetFlow: StateFlow<NavKey?> = _pendingTargetFlow.asStateFlow()

        // ==================== 记录当前 target ====================

        private val _currentTargetFlow = MutableStateFlow<NavKey?>(null)

        /** [_currentTargetFlow], which a style edit event clears. */
        val currentTarget: MutableStateFlow<NavKey?> get() = _currentTargetFlow

        /**
         * 当前激活的目标
         */
        val currentTargetFlow: StateFlow<NavKey?> = _currentTargetFlow.asStateFlow()

    /**
     * 风格编辑事件
     * 用于在 MomentApp 层级，需要监听实例风格编辑事件
     *
     * @param styleId 编辑的风格 ID
     * @param action 操作类型
     * @param newName 保存后的新风格名称
     */
    data class StyleEditEvent(
        val styleId: String,
        val action: String,
        val newName: String? = null
    )
}
