/*
 * Pushes a role's state to the service's saveCharacter endpoint in two forms: one marks the role
 * as disabled, and the other syncs its gender and its genderPopupShown flag. Both forms build a
 * CharacterSaveRequest from the user id and the role's name and character id. Both turn every
 * failure into a log line, so callers get no result back.
 */
package app.zendario

import character.CharacterSaveRequest
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.data.RoleItem
import app.audiocache.UiHelpers
import logging.AppLogger

/**
 * 上报角色禁用状态到服务端（saveCharacter，isDisable=true）。
 *
 * 失败仅打日志。
 */
suspend fun reportRoleDisableState(userId: String, role: RoleItem) {
    try {
        val request = CharacterSaveRequest(
            userId = userId,
            displayName = role.name,
            characterId = role.characterId,
            isDisable = true
        )
        val response = ZendaRioServiceHolder.getService().saveCharacter(request)
        // A non-success response is only logged as a warning with the role name and the server
        // message. Nothing is retried.
        if (!response.isSuccess()) {
            AppLogger.warn("ZendaRioViewModel", "reportRoleDisableState failed: " +
                "role=${role.name}, msg=${response.responseMsg()}")
        }
    } catch (e: Exception) {
        // Only the exception message is logged, with a prefix. The exception does not reach the
        // caller.
        UiHelpers.logPrefixed("reportRoleDisableState exception: ", e.message, AppLogger, "ZendaRioViewModel")
    }
}

/**
 * 调 saveCharacter（不带 isDisable）同步角色的性别与 genderPopupShown 到服务端。
 *
 * 失败仅打日志（不抛）。
 */
suspend fun saveCharacterGender(userId: String, role: RoleItem) {
    try {
        // Unlike reportRoleDisableState, isDisable is not set here, so the request uses that
        // parameter's default.
        val request = CharacterSaveRequest(
            userId = userId,
            displayName = role.name,
            characterId = role.characterId,
            gender = role.gender,
            genderPopupShown = role.genderPopupShown
        )
        val response = ZendaRioServiceHolder.getService().saveCharacter(request)
        if (!response.isSuccess()) {
            AppLogger.warn("ZendaRioViewModel", "saveCharacterGender failed: " +
                "role=${role.name}, msg=${response.responseMsg()}")
        }
    } catch (e: Exception) {
        // As above, exceptions end in a log line and the function returns normally.
        UiHelpers.logPrefixed("saveCharacterGender exception: ", e.message, AppLogger, "ZendaRioViewModel")
    }
}
