package app.login

/** Account conflicts that POST check_phone / check_gt_token answer with 2104, 2105 and 2106. */
enum class LoginErrorType {
    TYPE_ALREADY_REGISTERED,
    TYPE_SAME_CHANNEL_DIFFERENT_ACCOUNT,
    TYPE_OTHER_CHANNEL_BOUND,
}
