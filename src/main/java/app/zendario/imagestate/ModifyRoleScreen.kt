@file:JvmName("ModifyRoleScreenKt")

package app.zendario.imagestate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The selection row's no-image tile, selected while the current choice is NoImage. */
@Composable
fun `selectionRowItem$lambda$2$lambda$1$lambda$0`(selectImageType: ImageSource, enabled: Boolean, onNoImageClick: () -> Unit, scope: LazyItemScope): Unit? {
    GalleryNoImageOption(isSelected = selectImageType == NoImage, enabled = enabled, onClick = onNoImageClick)
    return Unit
}
