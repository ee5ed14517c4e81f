/*
 * Draws the style item at one lazy-list index as a 48 dp thumbnail with corner radius 8. Its image
 * URL goes through the download model provider, and the image is cropped to fill the box. A
 * debounced click calls onReady unless generation is in progress.
 */
package customstyle.widget

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.audiocache.UiHelpers
import app.ui.debounceClick
import coil3.compose.AsyncImage
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import image.DownloadModelProvider

class LazyImageItemContent(
    private val items: List<CustomStyleItem>,
    private val generating: Boolean,
    private val onReady: () -> Unit
){
    @Composable
    fun Content(scope: LazyItemScope, index:Int){
        // The index comes from the lazy list and must lie within items, or this lookup throws.
        val item = items[index]
        AsyncImage(
            model = DownloadModelProvider.getDownloadModel(item.imageUrl),
            contentDescription = null,
            modifier = UiHelpers.clipRounded(Modifier.size(48.dp), cornerRadius = 8).debounceClick {
                // generating is fixed when this object is built, so a new instance is needed
                // before clicks take effect again.
                if (!generating) {
                    onReady.invoke()
                }
            }
            ,
            contentScale = ContentScale.Crop,
        )
    }

}
