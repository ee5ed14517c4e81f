package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.toDownloadUrl
import theme.AppTheme

/** A rounded tag with an art style's icon and name; tappable when [onClick] is given. */
@Composable
fun ArtStyleTagItem(
    icon: String?,
    name: String?,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.tagBackground)
            .then(if (onClick != null) Modifier.debounceClick { onClick() } else Modifier)
            .padding(start = 4.dp, end = 10.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = icon.toDownloadUrl(),
            contentDescription = null,
            modifier = Modifier.size(20.dp).clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Text(
            text = name.orEmpty(),
            modifier = Modifier.padding(start = 6.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 13.sp,
            maxLines = 1
        )
    }
}

@Composable
fun ArtStyleTagItem(styleIcon: String?, styleName: String?, onClick: (() -> Unit)?) =
    ArtStyleTagItem(icon = styleIcon, name = styleName, onClick = onClick)
