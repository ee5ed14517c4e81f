@file:JvmName("RoleItemViewKt")

package app.quatevik

import com.callelor.moment.home.page.zendario.data.RoleItem

/** The role item's default click; nothing to do (MappingLambda kind 8). */
fun noOpRoleItemClick(item: RoleItem): Any = Unit

/** Recomposes the role item with the arguments it was composed with (ComposeSlot's default variant). */
@androidx.compose.runtime.Composable
fun recomposeRoleItemView(modifier: androidx.compose.ui.Modifier, role: RoleItem, selected: Boolean, isLoading: Boolean, onClear: (RoleItem) -> Unit, changed: Int, defaults: Int): Any {
    RoleItemView(modifier, role, selected, isLoading, onClear)
    return Unit
}
