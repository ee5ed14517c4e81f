@file:JvmName("RoleItemViewKt")

package app.quatevik

import com.callelor.moment.home.page.zendario.data.RoleItem

/** The role item's default click; nothing to do (MappingLambda kind 8). */
fun noOpRoleItemClick(item: RoleItem): Any = Unit
