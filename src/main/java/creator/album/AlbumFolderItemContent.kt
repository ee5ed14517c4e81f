/*
 * Renders one folder row of a lazy list. invoke looks up the folder at the given index and passes
 * it to AlbumFolderItem, along with theme colors, the current selection flag and two remembered
 * handlers. The LazyItemScope argument is never read, so the row depends only on the list, view
 * model and selection state captured at construction.
 */
package creator.album

import album.widget.AlbumFolderItem
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.collectors.ClickActionHandler
import gallery.AlbumFolder
import settings.AccountSettingsNavigationArgs
import theme.AppTheme

// 相册文件夹列表中单个文件夹的内容
class AlbumFolderItemContent(
    private val folders: List<AlbumFolder>,
    private val viewModel: CreatorAlbumViewModel,
    private val folderSelected: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws for an index outside folders, so the list's item count must equal
        // folders.size.
        val folder = folders[index]
        // Reading folderSelected.value subscribes this row to selection changes. Each handler is
        // remembered by its keys, so recomposition reuses the same instance until the view model
        // or folder changes.
        AlbumFolderItem(
            Modifier,
            folder,
            AppTheme.colors.onSurface,
            AppTheme.colors.onSurfaceVariant,
            folderSelected.value,
            remember(viewModel, folder) { ClickActionHandler(5, viewModel, folder) },
            remember(viewModel) { AccountSettingsNavigationArgs(viewModel, 2) }
        )
    }
}
