package app.brinedor

/** Fetches a story's share link for one WeChat share type (GET story/share/link). */
class ShareBridge {
    private val useCase = ShareLinkUseCase()

    suspend fun requestFeedback(storyId: String, shareType: Int): ShareLinkResult =
        useCase.getShareLink(storyId, shareType)
}
