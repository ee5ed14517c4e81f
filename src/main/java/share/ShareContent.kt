package share

/** What a share channel sends: a link card, images, or a WeChat mini program card. */
sealed class ShareContent {
    data class LinkContent(
        val url: String?,
        val title: String? = null,
        val description: String? = null,
        val imageUrl: String? = null,
    ) : ShareContent()

    data class ImageContent(val imageUrls: List<String>) : ShareContent()

    data class MiniProgramContent(
        val webpageUrl: String,
        val userName: String,
        val path: String,
        val title: String? = null,
        val description: String? = null,
        val imageUrl: String? = null,
    ) : ShareContent()
}
