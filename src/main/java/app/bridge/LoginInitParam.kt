package app.bridge

import app.model.BaseInitParam
import androidx.navigation3.runtime.NavKey

/**
 * 登录页初始化参数
 */
data class LoginInitParam(
    val source: String,
    /** 登录入口标识 */
    val loginEntrance: String,
    /** 目标 NavKey */
    val targetKey: NavKey? = null,
    /** 登录完成回调 */
    val onLoginComplete: ((Boolean) -> Unit)? = null
) : BaseInitParam(source) {
    /** [onLoginSuccess] runs once the login succeeds. */
    constructor(source: String, loginEntrance: String, onLoginSuccess: () -> Unit) :
        this(source, loginEntrance, null, { success -> if (success) onLoginSuccess() })

    /** The login page entered from [mEntryPage], reported as coming from [mFrom]. */
    constructor(mEntryPage: String, mFrom: String) : this(source = mEntryPage, loginEntrance = mFrom)
}
