package app.login

import app.onekey.model.AgreementLink

/**
 * The agreement tick of the list and one-tap steps, the carrier's privacy link once pre-login
 * gave one, and [errorType] while the one-tap "phone already has an account" dialog is up.
 */
data class AgreementState(
    val agreed: Boolean = false,
    val showAgreementDialog: Boolean = false,
    val link: AgreementLink? = null,
    val errorType: LoginErrorType? = null,
) {
    /** [errorType], as the one-tap page reads it for the "phone already has an account" dialog. */
    val phoneExists: LoginErrorType? get() = errorType

    /** [errorType], as the one-tap retry after that dialog reads and clears it. */
    val pendingError: LoginErrorType? get() = errorType

    /** A copy with [errorType] set under the name the retry ([pendingError]) or the dialog's cancel ([phoneExists]) gives it. */
    fun copy(pendingError: LoginErrorType? = errorType, phoneExists: LoginErrorType? = pendingError): AgreementState = copy(errorType = phoneExists)
}
