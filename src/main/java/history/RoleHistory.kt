package history

import com.callelor.moment.home.page.zendario.data.RoleItem

/** The roles saved with a history entry of the creator. */
object RoleHistory {
    /** A loaded entry: its roles and its name. */
    data class LoadedRoles(val roles: List<RoleItem>, val name: String)
}
