package app.onekey.model

/** The carrier's own privacy terms that one-tap login must show next to the app's. */
data class AgreementLink(
    val operatorType: OperatorType?,
    val isValid: Boolean,
    val operatorName: String?,
    val privacyUrl: String?,
) {
    /** [privacyUrl] as the agreement text's link tap reads it. */
    val url: String? get() = privacyUrl
}
