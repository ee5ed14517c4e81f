package deleteaccount

/**
 * Account deletion: the conditions page until [codeSent], then the reason and SMS code page.
 * [toastMessage] is shown once and cleared.
 */
data class DeleteAccountState(
    val agreed: Boolean = false,
    val submitting: Boolean = false,
    val codeSent: Boolean = false,
    val reason: String = "",
    val code: String = "",
    val countdown: Int = 0,
    val deleted: Boolean = false,
    val toastMessage: String? = null,
)
