package saveui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun formatSaveTime(timestamp: Long): String =
    SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(timestamp))

/** The band drawn above a saved story picture: the time of the story, [width] wide. */
@Composable
fun SaveHeader(width: Dp, timestamp: Long) {
    Box(
        modifier = Modifier.width(width).background(Color.White).padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(text = formatSaveTime(timestamp), color = Color(0xFF666666), fontSize = 13.sp)
    }
}

/**
 * The band drawn below a saved story picture, [width] by [height]: the story's first picture as a
 * thumbnail (when there is one) beside the [caption] and the time of the story.
 */
@Composable
fun SaveFooter(width: Dp, height: Dp, timestamp: Long, caption: String, bitmap: Bitmap?) {
    Row(
        modifier = Modifier.width(width).height(height).background(Color.White).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxHeight().aspectRatio(1f)
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = caption, color = Color(0xFF333333), fontSize = 14.sp, maxLines = 2)
            Text(text = formatSaveTime(timestamp), color = Color(0xFF999999), fontSize = 12.sp)
        }
    }
}
