package app.profile.nick

/**
 * Defaults are an empty nickname and avatar URL, not loading, and no error.
 */
data class NikeNameEditUiState(
    val isLoading: Boolean = false,
    val showAvatarCamera: Boolean = true,
    val errorMsg: String? = null,
    val isDismissed: Boolean = false,
    val nickName: String = "",
    val avatarUrl: String = ""
)

/** [NikeNameEditUiState] under the name the nickname panel's lambdas read it by. */
typealias NickNameEditUiState = NikeNameEditUiState
