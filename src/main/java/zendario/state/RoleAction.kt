package zendario.state

import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.zendario.data.RoleItem

/** What changes the creator's role list; [RoleReducer.reduce] applies each. */
sealed class RoleAction {
    /** The user uploaded a picture for the role at [index]. */
    data class UserUploaded(val index: Int, val imageData: ImageData) : RoleAction()

    /** The user renamed the role at [index]. */
    data class UserModifiedName(val index: Int, val name: String) : RoleAction()

    /** The user disabled ([disabled] true) or enabled the role at [index]. */
    data class ToggleDisabled(val index: Int, val disabled: Boolean) : RoleAction()

    /** The agent recognised the roles: they replace the list. */
    data class AgentRecognized(val roles: List<RoleItem>) : RoleAction()

    /** Roles loaded from the server's memory. */
    data class ServerMemoryLoaded(val roles: List<RoleItem>) : RoleAction()

    /** Roles recognised on the base picture. */
    data class BaseImageRecognized(val roles: List<RoleItem>) : RoleAction()

    /** Empty slots, one per name. */
    data class InitializeSlots(val names: List<String>) : RoleAction()

    /** Roles replacing those of the same name, each at its place. */
    data class ReplaceByNameMatch(val incoming: List<RoleItem>) : RoleAction()
}
