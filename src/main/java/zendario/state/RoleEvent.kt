/*
 * Defines a closed set of role-slot events: each one carries either a whole role list or a single
 * slot index with its new value.
 */
package zendario.state

import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData

/**
 * Because the class is sealed, a when over these events can cover every subclass without an else
 * branch. Index-based events name a single slot by its position.
 */
sealed class RoleEvent {
    /** 按名称匹配替换角色 */
    data class ReplaceByNameMatch(val incoming: List<RoleItem>) : RoleEvent()
    /** AGENT 返回识别结果 */
    data class AgentRecognized(val roles: List<RoleItem>) : RoleEvent()
    /** 用户上传图片到指定槽位 */
    data class UserUploaded(val index: Int, val imageData: ImageData) : RoleEvent()
    /** 用户修改槽位名称 */
    data class UserModifiedName(val index: Int, val name: String) : RoleEvent()
    /** 用户切换禁用状态 */
    data class ToggleDisabled(val index: Int, val disabled: Boolean) : RoleEvent()
    /** 从基础图成功识别角色 */
    data class BaseImageRecognized(val roles: List<RoleItem>) : RoleEvent()
    /** 服务端角色记忆加载成功 */
    data class ServerMemoryLoaded(val roles: List<RoleItem>) : RoleEvent()
    /** 按名称初始化槽位 */
    data class InitializeSlots(val names: List<String>) : RoleEvent()
}
