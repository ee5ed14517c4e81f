package app.login

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.common.bean.login.LoginType

/** Login events; reason 0 is success, any other value is the server or SDK code. */
object LoginTracker {
    fun trackResult(loginType: LoginType, page: String, uid: String, reason: Int) {
        report("login_result", loginType, page, uid) { putNumber("reason", reason) }
    }

    fun trackLoginResult(loginType: LoginType, page: String, uid: String, reason: Int) = trackResult(loginType, page, uid, reason)

    fun trackSendSms(loginType: LoginType, page: String, uid: String, reason: Int) {
        report("login_send_sms_result", loginType, page, uid) { putNumber("reason", reason) }
    }

    fun trackAccountError(loginType: LoginType, page: String, uid: String) {
        report("login_account_error", loginType, page, uid) {}
    }

    /** operType is the button pressed in the "phone already has an account" dialog. */
    fun trackLoginOperation(loginType: LoginType, loginSource: String, entrance: String, operType: String) {
        report("login_phone_exists_click", loginType, loginSource, entrance) { putString("oper_type", operType) }
    }

    fun trackPhoneExistsAction(loginType: LoginType, loginSource: String, entrance: String, operType: String) =
        trackLoginOperation(loginType, loginSource, entrance, operType)

    private inline fun report(event: String, loginType: LoginType, page: String, uid: String, extra: AppLogEventBuilder.() -> Unit) {
        with(AppLogEventBuilder.create(event)) {
            putString("login_type", loginType.value)
            putString("current_page", page)
            putString("login_entrance", uid)
            extra()
            reportAsync()
        }
    }
}
