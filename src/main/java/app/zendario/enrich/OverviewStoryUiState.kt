package app.zendario.enrich

/**
 * OverviewStory 页面UI状态
 */
data class OverviewStoryUiState(
    val isLoading: Boolean = false,
    val isLoadingArtStyles: Boolean = false,
    val errorMessage: String? = null
)
