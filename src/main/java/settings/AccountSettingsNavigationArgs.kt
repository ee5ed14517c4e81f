package settings

import creator.album.CreatorAlbumViewModel
import gallery.AlbumFolder

/** A row of the creator album's folder list asks for its cover ([kind] 2). */
class AccountSettingsNavigationArgs(
    private val viewModel: CreatorAlbumViewModel,
    private val kind: Int
) : (AlbumFolder) -> Unit {
    override fun invoke(folder: AlbumFolder) {
        viewModel.loadFolderCover(folder)
    }
}
