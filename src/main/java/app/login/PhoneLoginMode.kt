package app.login

import app.usecase.OneKeyLoginResult

/** The one-tap token passed POST check_gt_token, so the login call may follow. */
data object PhoneLoginMode : OneKeyLoginResult
