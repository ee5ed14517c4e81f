package app.login

/**
 * The phone step: the digits typed, the format or send error under the field, and [errorType]
 * while the "phone already has an account" dialog is up.
 */
data class PhoneInputState(
    val phone: String = "",
    val error: String = "",
    val errorType: LoginErrorType? = null,
    val isPrivacyChecked: Boolean = false,
    val showAgreementDialog: Boolean = false,
) {
    val phoneExistsInfo: LoginErrorType? get() = errorType

    /** [phone], as the phone login and its check read it. */
    val phoneNumber: String get() = phone

    /** [phone], as the code screen's hint reads it. */
    val account: String get() = phone

    /** A copy with [phoneError] as the error under the field, as the SMS request sets it. */
    fun copy(phoneError: String): PhoneInputState = copy(error = phoneError)

    /** A copy with [phone], and [errorType] under the name the exists dialog's cancel clears it by. */
    fun copy(phone: String, phoneExistsInfo: LoginErrorType?): PhoneInputState =
        copy(phone = phone, errorType = phoneExistsInfo)

    /**
     * A copy with [phoneNumber] as [phone], as the login back step clears it. The field shows
     * [phone] as typed, so the state holds no separate [formattedPhone] to set.
     */
    fun copy(phoneNumber: String, formattedPhone: String): PhoneInputState = copy(phone = phoneNumber)
}

/** [PhoneInputState.error] set under the name the phone check's reset gives it. */
fun PhoneInputState.copy(errorMessage: String): PhoneInputState = copy(error = errorMessage)
