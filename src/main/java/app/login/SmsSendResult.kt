package app.login

/** Outcome of POST check_phone: go on to send the code, or the server's refusal. */
sealed interface SmsSendResult {
    data class SmsSendFailure(val errorCode: Int, val error: String) : SmsSendResult
}

data object SmsSendSuccess : SmsSendResult
