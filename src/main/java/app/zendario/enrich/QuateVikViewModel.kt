/*
 * Holds the art style list, the selected style id and the image sheet state as state flows, and
 * launches QuateVikLoadCoroutine in viewModelScope as soon as the view model is built. When a list
 * arrives, onStyleListUpdated keeps a selection that is still present, moving it just after the
 * "auto" entry when autoRecommendEnabled is on; otherwise it selects the first item.
 * selectQuateVik changes the selection from the UI, can move the chosen style to the second slot,
 * and can hide the image sheet. Selection changes made by these two methods are reported through
 * onStyleSelected, which the two-argument onStyleSelected registers together with a preselected
 * id.
 */
package app.zendario.enrich

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.callelor.moment.common.bean.zendario.QuateVikItem

import app.jalrarel.GetArtStylesUseCase
import app.audiocache.UiHelpers
import logging.Logger2
import app.zendario.enrich.SheetValue2 as SheetValue

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 画风选择ViewModel
 *
 * 职责：
 * 1. 管理画风选择：
 *    - 第一位是智能推荐
 *    - 第二位是预选画风
 *    - 其余是其他画风
 * 2. 处理图片相关的对话框状态
 *
 */
class QuateVikViewModel : ViewModel() {

    /**
     * Reachable both here and as getArtStylesUseCase, and both return this one instance created
     * with the view model.
     */
    val lock = GetArtStylesUseCase()

    /** [lock] under the name the style list's load coroutine calls it by. */
    val getArtStylesUseCase get() = lock

    /** 基础状态 */
    val uiState = MutableStateFlow(OverviewStoryUiState())

    /** [uiState] under the name the style list's load coroutine updates it by. */
    val uiStateFlow get() = uiState

    /** 画风列表 */
    val artStyles = MutableStateFlow<List<QuateVikItem>>(emptyList())
    /**
     * Read-only view for collectors; this class replaces the list in artStyles as a whole rather
     * than editing it in place.
     */
    val artStylesFlow = artStyles.asStateFlow()

    /** 当前选中的样式ID */
    val selectedStyleId = MutableStateFlow<String?>(null)
    /**
     * Read-only view; currentStyleId and _selectedStyleId below return the mutable flow itself, so
     * their holders can change the selection without going through selectQuateVik.
     */
    val selectedStyleIdFlow = selectedStyleId.asStateFlow()
    /** [selectedStyleId] under the name the story overview reads it. */
    val currentStyleId get() = selectedStyleId
    /** [selectedStyleId] under the name the history style selection (selectStyleFromHistory) uses. */
    internal val _selectedStyleId get() = selectedStyleId

    val styleIdSet = mutableSetOf<String>()

    /** 图片相关的对话框状态 */
    val imageState = MutableStateFlow<SheetValue>(SheetValue.Hidden)
    val imageStateFlow = imageState.asStateFlow()

    /** 加载状态 */
    val loadingState = MutableStateFlow(false).also { flow ->
        viewModelScope.launch { QuateVikLoadCoroutine(this@QuateVikViewModel)(this) }
    }

    /** 是否开启智能推荐 */
    var autoRecommendEnabled: Boolean = false
    /** 画风选中时触发的回调 */
    var onStyleSelected: ((QuateVikItem?) -> Unit)? = null

    /**
     * 画风列表更新时调用 此函数主要用于初始化或恢复选中状态
     * @param newStyles 最新的画风列表
     */
    fun onStyleListUpdated(newStyles: List<QuateVikItem>) {
        // An empty list skips to the fallback at the end, where firstOrNull yields null, so
        // nothing changes and no callback fires.
        if (newStyles.isNotEmpty()) {
            // 如果已经有选中的样式ID，检查它是否还在列表中
            val currentSelectedId = selectedStyleId.value
            // A null selection, or one missing from the new list, also falls through to the
            // fallback. A kept selection always returns below, and when autoRecommendEnabled is
            // off or the id is empty it stays as it is, unmoved and unreported.
            if (currentSelectedId != null && newStyles.any { it.style_id == currentSelectedId }) {
                // 当前选中的样式仍然在列表中
                if (autoRecommendEnabled && currentSelectedId.isNotEmpty()) {
                    // "auto" is the smart-recommendation entry; when it is the selection the order
                    // is left alone and only the callback fires.
                    if (currentSelectedId == "auto") {
                        // 选中智能推荐，无需调整
                        val autoStyle = newStyles.firstOrNull { it.style_id == "auto" }
                        onStyleSelected?.invoke(autoStyle)
                        Logger2.logE("预选画风为智能推荐，无需调整", "OverviewStoryViewModel")
                    } else {
                        // 预选其他画风，重新排序：
                        // 1. 第一位是智能推荐
                        // 2. 第二位是预选画风
                        // 3. 其余是其他画风
                        val autoRecommendStyle = newStyles.firstOrNull { it.style_id == "auto" }
                        val preselectedStyle = newStyles.firstOrNull { it.style_id == currentSelectedId }

                        // Example: the list [A, auto, B, C] with B selected becomes [auto, B, A,
                        // C], and the remaining styles keep their relative order.
                        if (autoRecommendStyle != null && preselectedStyle != null) {
                            // 重新排序：智能推荐在首位，预选画风在第二位
                            val reorderedStyles = mutableListOf<QuateVikItem>()
                            reorderedStyles.add(autoRecommendStyle)
                            reorderedStyles.add(preselectedStyle)

                            // 添加其他画风（排除智能推荐和预选画风）
                            newStyles.forEach { style ->
                                if (style.style_id != "auto" && style.style_id != currentSelectedId) {
                                    reorderedStyles.add(style)
                                }
                            }

                            // 更新状态
                            artStyles.value = reorderedStyles.toList()
                            selectedStyleId.value = currentSelectedId
                            onStyleSelected?.invoke(preselectedStyle)

                            Logger2.logE("已重新排序并选中: $currentSelectedId (索引1, 智能推荐右侧)", "OverviewStoryViewModel")
                        } else if (preselectedStyle != null) {
                            // 如果只有预选画风，没有智能推荐，重新排序：预选画风在首位
                            val reorderedStyles = mutableListOf<QuateVikItem>()
                            // Without an "auto" entry the selection goes first instead: [A, B, C]
                            // with B selected becomes [B, A, C].
                            reorderedStyles.add(preselectedStyle)

                            // 添加其他画风（排除预选画风）
                            newStyles.forEach { style ->
                                if (style.style_id != currentSelectedId) {
                                    reorderedStyles.add(style)
                                }
                            }

                            // 更新状态
                            artStyles.value = reorderedStyles.toList()
                            selectedStyleId.value = currentSelectedId
                            onStyleSelected?.invoke(preselectedStyle)

                            Logger2.logE("已选中预选画风(无智能推荐): $currentSelectedId", "OverviewStoryViewModel")
                        } else {
                            Logger2.logE("预选画风不存在于列表中: $currentSelectedId", "OverviewStoryViewModel")
                        }
                    }
                }
                return

            }
        }
        // Fallback that selects the first style. Example: with no selection and the list [A, B],
        // selectedStyleId becomes A and onStyleSelected gets A, and the list order is not touched.
        newStyles.firstOrNull()?.let { first ->
            selectedStyleId.value = first.style_id
            onStyleSelected?.invoke(first)
            UiHelpers.logError("默认选中第一个艺术风格: ", first.style_id, "OverviewStoryViewModel")
        }
    }

    /**
     * 移动指定画风到第二个位置
     * @param styleId 要移动的画风ID
     * @param currentStyles 当前的画风列表
     */
    fun moveStyleToSecondSlot(styleId: String, currentStyles: List<QuateVikItem>) {
        // An id that is not in currentStyles leaves the list unchanged.
        val styleToMove = currentStyles.firstOrNull { it.style_id == styleId } ?: return

        // 寻找"auto"（推荐画风）的位置，如果有的话放在索引0
        val reorderedStyles = mutableListOf<QuateVikItem>()

        // 1. 将"auto"放在索引0的位置（如果存在）
        val autoStyle = currentStyles.firstOrNull { it.style_id == "auto" }
        // Without an "auto" entry the moved style ends up at index 0, not 1. Example: moving C in
        // [A, B, auto, C] gives [auto, C, A, B].
        if (autoStyle != null) {
            reorderedStyles.add(autoStyle)
        }

        // 2. 将目标画风放在索引1的位置
        reorderedStyles.add(styleToMove)

        // 3. 将其他画风（除去auto和已经添加的styleId）依次填充
        currentStyles.forEach { style ->
            if (style.style_id != "auto" && style.style_id != styleId) {
                reorderedStyles.add(style)
            }
        }

        // 更新状态
        artStyles.value = reorderedStyles.toList()

        UiHelpers.logError("画风已移到第二位: ", styleId, "OverviewStoryViewModel")
    }

    /**
     * 选中艺术风格
     * @param reorder 是否排序
     */
    fun selectQuateVik(styleId: String, reorder: Boolean = false) {
        // Reselecting the current id fires no callback; with reorder set it only hides the image
        // sheet.
        if (selectedStyleId.value != styleId) {
            val currentStyles = artStyles.value
            // "auto" is never moved here, so it stays wherever it already is.
            if (reorder && styleId != "auto") {
                moveStyleToSecondSlot(styleId, currentStyles)
            }
            selectedStyleId.value = styleId
            // Reads artStyles again after any reorder. An id that is not in the list still gets
            // stored, but it reaches the callback as null.
            val selectedStyle = artStyles.value.firstOrNull { it.style_id == styleId }
            onStyleSelected?.invoke(selectedStyle)
            if (reorder) {
                resetImageState()
            }
            return
        }
        if (reorder) {
            resetImageState()
            return
        }
    }

    /**
     * Registers [onSelected] as the selection callback and preselects [styleId], which
     * onStyleListUpdated keeps when the loaded list holds it.
     */
    fun onStyleSelected(styleId: String?, onSelected: (QuateVikItem) -> Unit) {
        // Replaces any earlier callback and drops null styles before calling onSelected.
        onStyleSelected = { style -> style?.let(onSelected) }
        // A null or empty id leaves any existing selection untouched.
        if (!styleId.isNullOrEmpty()) {
            selectedStyleId.value = styleId
        }
    }

    /** Loads the art styles again (QuateVikLoadCoroutine). */
    suspend fun refreshArtStyles() = QuateVikLoadCoroutine(this)(viewModelScope)

    /**
     * 重置图片状态
     */
    fun resetImageState() {
        // Hidden is also the initial value of imageState.
        imageState.value = SheetValue.Hidden
    }

}
