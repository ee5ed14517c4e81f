package app.album.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/** Square grid cell with an icon over a label, the shape of a photo cell. */
@Composable
private fun CreatorAlbumIconCell(modifier: Modifier, iconRes: Int, text: String) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(AppTheme.colors.cardBackground),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.colors.contentColor),
            modifier = Modifier.size(32.dp),
        )
        Spacer(Modifier.height(6.dp))
        Text(text = text, color = AppTheme.colors.contentColor, fontSize = 14.sp, fontWeight = FontWeight.W500)
    }
}

/** Grid cell that opens the camera. */
@Composable
fun CreatorCameraItem(modifier: Modifier = Modifier) {
    CreatorAlbumIconCell(modifier, HomeDrawableIds.home_icon_camera_album, stringResource(HomeStringIds.home_album_take_photo))
}

/** Grid cell that asks for (more) photo access when the album cannot be read in full. */
@Composable
fun CreatorAlbumSelectMoreItem(modifier: Modifier = Modifier) {
    CreatorAlbumIconCell(modifier, HomeDrawableIds.home_icon_album_add, stringResource(HomeStringIds.home_chat_upload_photo))
}
