package memecard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.toDownloadUrl
import template.MemeTemplate
import theme.AppTheme

/**
 * A template of the meme grid: its cover, at the cover's own ratio (3:4 when unknown), over its
 * title.
 */
@Composable
fun MemeCard(
    template: MemeTemplate,
    onTemplateClick: () -> Unit,
) {
    val width = template.coverWidth ?: 0
    val height = template.coverHeight ?: 0
    val ratio = if (width > 0 && height > 0) width.toFloat() / height else 3f / 4f
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.cardBackground)
            .debugTestTag("story_meme_template_card")
            .debounceClick(onClick = onTemplateClick),
    ) {
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(ratio).background(AppTheme.colors.placeholder)) {
            AsyncImage(
                model = (template.coverImage ?: template.images?.firstOrNull()).toDownloadUrl(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        Text(
            text = template.title.orEmpty(),
            color = AppTheme.colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
        )
    }
}
