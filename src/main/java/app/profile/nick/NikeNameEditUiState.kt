package app.profile.nick

/**
 * Defaults are an empty nickname and avatar URL, not loading, and no error.
 */
data class NickNameEditUiState(
    val isLoading: Boolean = false,
    val showAvatarCamera: Boolean = true,
    val errorMsg: String? = null,
    val isDismissed: Boolean = false,
    val nickName: String = "",
    val avatarUrl: String = ""
)
