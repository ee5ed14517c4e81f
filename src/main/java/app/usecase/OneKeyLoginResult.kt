package app.usecase

/** Outcome of POST check_gt_token; success is [app.login.PhoneLoginMode]. */
interface OneKeyLoginResult {
    data class OneKeyLoginFailure(val errorCode: Int, val error: String) : OneKeyLoginResult
}
