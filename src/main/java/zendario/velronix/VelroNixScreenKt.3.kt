package zendario.velronix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Size
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import shadow.commonShadow
import theme.AppTheme
import uikit.advancePRectImage

// Content of the BoxWithConstraints that shows the picked image of an image question.
@Composable
private fun BoxWithConstraintsScope.imageQuestionContentBox(
    aspectRatio: Float,
    useAlternateBackground: Boolean,
    isReadOnly: Boolean,
    onOpenPicker: () -> Unit,
    imageUri: String?,
    crop: Boolean,
    imageLoaded: MutableState<Boolean>,
    aspectRatioState: MutableState<Float>,
    onRemoveImage: () -> Unit,
) {
    // Fit by width when the image height fits into the available height, otherwise fit by height.
    val sizes = if (maxWidth / aspectRatio <= maxHeight) {
        // For example, maxWidth 300dp at ratio 0.75 needs 400dp of height. If maxHeight is 350dp,
        // the else branch gives a 262.5dp×350dp box.
        Modifier.fillMaxWidth().aspectRatio(aspectRatio)
    } else {
        // matchHeightConstraintsFirst makes the modifier size from the height limit, so the box
        // does not overflow vertically.
        Modifier.fillMaxHeight().aspectRatio(aspectRatio, matchHeightConstraintsFirst = true)
    }
    val ctx = LocalContext.current
    val cornerRadius = 24
    // The shadow comes before the clip so the rounded clip does not cut it off. The picker click
    // is attached only when the box is editable.
    Box(
        modifier = sizes
            .commonShadow(cornerRadius.dp)
            .clip(RoundedCornerShape(cornerRadius.dp))
            .debugTestTag("story_qa_image_upload_view")
            .background(if (useAlternateBackground) AppTheme.colors.surfaceVariant else AppTheme.colors.surface)
            .then(if (!isReadOnly) Modifier.debounceClick { onOpenPicker() } else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // Size.ORIGINAL keeps the decoded width and height at the source's pixel size, which the
        // aspect ratio is read from.
        AsyncImage(
            model = ImageRequest.Builder(ctx).data(imageUri).crossfade(true).size(Size.ORIGINAL).build(),
            contentDescription = "已选择的图片",
            modifier = Modifier.fillMaxSize(),
            onSuccess = { state ->
                // Take the aspect ratio from the first successful load only.
                if (!imageLoaded.value) {
                    // Only the first successful load sets the ratio, so later reloads never resize
                    // the box. A 1200×1600 image gives 0.75.
                    val image = state.result.image
                    val (width, height) = image.width.toFloat() to image.height.toFloat()
                    // A zero height would make the ratio infinite or NaN. The load is still marked
                    // done, so it is not retried.
                    if (height > 0f) {
                        aspectRatioState.value = width / height
                    }
                    imageLoaded.value = true
                }
            },
            contentScale = if (crop) ContentScale.Crop else ContentScale.Fit
        )
        // The delete button is declared after the image so it draws on top. It is hidden in
        // read-only mode.
        if (!isReadOnly) {
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(12.dp).size(32.dp)
                    .debugTestTag("story_qa_image_delete_button")
                    .background(AppTheme.colors.overlay, CircleShape)
                    .debounceClick { onRemoveImage() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(HomeDrawableIds.icon_feed_trash),
                    contentDescription = "删除图片",
                    modifier = Modifier.size(18.dp),
                    tint = AppTheme.colors.onOverlay
                )
            }
        }
    }
}

@Composable
private fun KeyboardPreviewBar(
    modifier: Modifier = Modifier,
    text: String,
    onTextClick: () -> Unit,
    onMicClick: () -> Unit,
) {
    val cornerRadius = 28f
    Row(
        modifier = modifier.height(64.dp).padding(4.dp)
            .commonShadow(cornerRadius.dp)
            .advancePRectImage(cornerRadius)
            .background(AppTheme.colors.cardBackground),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight fills whatever width the mic icon leaves. The click comes before the padding,
        // so the padded area is tappable too.
        Box(
            modifier = Modifier.weight(1.0f).fillMaxHeight().debounceClick { onTextClick() }.padding(start = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(text = text, color = AppTheme.colors.textColor, fontSize = 17.sp)
        }
        Image(
            painter = painterResource(HomeDrawableIds.home_icon_mic),
            contentDescription = "语音输入",
            modifier = Modifier.padding(end = 12.dp).size(32.dp).debounceClick { onMicClick() },
            colorFilter = tint(AppTheme.colors.iconColor)
        )
    }
}
