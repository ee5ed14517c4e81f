package app.login

/** The login list: a login type is starting, and the agreement dialog before it. */
data class LoadingState(
    val isLoading: Boolean = false,
    val showAgreementDialog: Boolean = false,
)
