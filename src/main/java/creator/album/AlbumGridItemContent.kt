/*
 * Renders one photo cell of a lazy grid. invoke takes the file at the index, reads the current
 * column count and builds a remembered click action. It hands all three to CreatorAlbumImageItem.
 * The click action is a PhotoPickAction in album mode, built from the tracker, parameter snapshot,
 * file, view model and UI state.
 */
package creator.album

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.album.widget.CreatorAlbumImageItem
import app.analytics2.PageTracker
import gallery.MediaStoreFile

// 相册网格中单张照片的内容
class AlbumGridItemContent(
    private val images: List<MediaStoreFile>,
    private val pageTracker: PageTracker,
    private val paramsSnapshot: Map<String, String>,
    private val uiState: State<CreatorAlbumUiState>,
    private val viewModel: CreatorAlbumViewModel,
    private val columnCount: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val file = images[index]
        // Reading the value here makes the cell recompose whenever the column count changes.
        val columns = columnCount.value
        // The file is a key, so a slot that now shows a different photo gets a new action. The
        // State object itself is passed, so the action reads the latest images at click time
        // without being rebuilt.
        val onClick = remember(pageTracker, paramsSnapshot, uiState, file, viewModel) {
            PhotoPickAction(pageTracker, paramsSnapshot, file, viewModel, uiState)
        }
        CreatorAlbumImageItem(
            Modifier,
            file,
            columns,
            onClick
        )
    }
}
