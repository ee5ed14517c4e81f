package usecase

import com.callelor.moment.common.bean.login.LoginData

/** Outcome of POST login: the session on success, else the server's code and message. */
sealed interface LoginResult {
    data class LoginSuccess(val loginData: LoginData) : LoginResult {
        val data: LoginData get() = loginData
    }

    data class LoginFailure(val code: Int, val message: String) : LoginResult {
        val errorCode: Int get() = code
        val error: String get() = message
    }
}
