/*
 * Applies a pending style edit event to the style view model, then clears the navigation state's
 * current target. A rename changes the shown name of matching styles. A delete removes those
 * styles and, if the deleted style was selected, selects a replacement and reports it through
 * onStyleSelected. Any other action string changes nothing, but the target is still cleared.
 */
package navigation

import androidx.compose.runtime.State
import app.zendario.enrich.QuateVikViewModel
import app.navigation.backstack.NavigationState
import kotlinx.coroutines.flow.update

/**
 * 处理styleEditEvent可能含有的更新/删除逻辑
 */
internal suspend fun StyleUpdateLambda(
    styleEditEvent: State<NavigationState.StyleEditEvent?>,
    styleStore: QuateVikViewModel,
    navigationState: NavigationState
){
    // With no event the function returns here, so currentTarget stays as it is.
    val event = styleEditEvent.value ?: return
    val styleId = event.styleId
    when (event.action) {
        "rename" -> {
            val newName = event.newName
            if (newName != null) {
                styleStore.artStyles.update { list ->
                    list.map { if (it.style_id == styleId) it.copy(style_show_name = newName) else it }
                }
            }
        }
        "delete" -> {
            val wasSelected = styleStore.selectedStyleId.value == styleId
            // 同步更新列表和选中状态：先过滤，再局部变量判断是否需要切换
            styleStore.artStyles.update { list -> list.filterNot { it.style_id == styleId } }
            if (wasSelected) {
                val newList = styleStore.artStyles.value
                // 优先选 "auto"，没有则选列表第一项，兜底 null
                val newItem = newList.firstOrNull { it.style_id == "auto" } ?: newList.firstOrNull()
                styleStore.selectedStyleId.update { newItem?.style_id }
                styleStore.onStyleSelected?.invoke(newItem)
            }
        }
    }
    navigationState.currentTarget.value = null
}
