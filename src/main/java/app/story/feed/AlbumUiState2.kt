package app.story.feed

/** What the card runs after a login it asked for; kind 4: the follow that asked for the login. */
class AlbumUiState2(private val viewModel: BrinoNexCardViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 4) viewModel.followCreator()
    }
}
