package share

/**
 * What a web page asks to share: [mainContent] for every channel unless
 * [channelSpecificContents] has its own for the channel; [channels] limits the panel (null: all).
 */
data class ComposerState(
    val channels: List<String>?,
    val mainContent: ShareContent,
    val channelSpecificContents: Map<String, ShareContent>?,
)
