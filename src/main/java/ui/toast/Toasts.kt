package ui.toast

import errors.ErrorMessages

fun shortToast(message: String?) = ToastUtils.shortToast(message)

/** The short "network error" toast. */
fun toastErrorNet() = ToastUtils.shortToast(ErrorMessages.networkError())
