package app.collectors

import creator.album.CreatorAlbumViewModel
import gallery.AlbumFolder

/** A tap on a row of the creator album's folder list ([kind] 5): that folder's photos show. */
class ClickActionHandler(
    private val kind: Int,
    private val viewModel: CreatorAlbumViewModel,
    private val folder: AlbumFolder
) : () -> Unit {
    override fun invoke() {
        viewModel.selectFolder(1, folder)
    }
}
