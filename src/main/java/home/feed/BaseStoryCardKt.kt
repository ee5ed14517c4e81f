/*
 * Renders a story as a tappable feed card: the first story image cropped to a 9:16 frame, with a
 * gradient strip along the bottom holding a profile-review badge and either a view count or a like
 * count. The image's load state is kept in composable state so that the thumbnail background can
 * change once loading finishes. The counts are formatted by convertNumToText, which switches to
 * ten-thousand units.
 */
@file:JvmName("BaseStoryCardKt")

package home.feed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import app.audiocache.clipRounded
import app.locale.LocaleStrings.getString
import app.ui.debounceClick
import app.userprofile.widget.ProfileReviewIcon
import colorutil.safeParse
import shadow.TextShadowStyle
import theme.AppTheme

@Composable
fun BaseStoryCard(
    modifier: Modifier = Modifier,
    story: BaseStory,
    showViews: Boolean,
    onClick: (()->Unit)? = null,
) {
    // This single value sets both the corner radius and the 8dp inner padding of the badge, the
    // counter and the gradient, so changing it changes all of them together.
    val clipShape = 8f
    val cardModifier = modifier.fillMaxWidth()
        .clipRounded(clipShape)
        .border(0.5.dp, AppTheme.colors.cardColor, RoundedCornerShape(clipShape.dp))
        .debounceClick {
            // When onClick is null the click handler is still attached, but a tap does nothing.
            onClick?.invoke()
        }

    // The image's onState callback writes this value, and each write recomposes the card so the
    // background color is worked out again.
    var asynImageState by remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }
    val modelImage = story.images.getOrNull(0)
    // This is null when the story has no images, and then AsyncImage receives a null model.
    val modelUrl = story.images.firstOrNull()?.url?.let { toDownloadUrl(it) }
    // The image's theme color serves as placeholder until the image state moves on
    val thumbnailBackgroundColor = if (asynImageState !is AsyncImagePainter.State.Loading && asynImageState !is AsyncImagePainter.State.Empty) {
        AppTheme.colors.surfaceColor
    } else {
        safeParse(modelImage?.themeColor, AppTheme.colors.fallbackColor)
    }

    // Width to height is 9:16, so a 180dp-wide card gets a 320dp-tall thumbnail.
    val cardAspectRatio = 9f/16f
    val thumbnailModifier = Modifier.fillMaxWidth()
        .aspectRatio(cardAspectRatio)
        .background(thumbnailBackgroundColor)

    // Children are stacked, so the gradient strip draws over the lower part of the image.
    Box(modifier = cardModifier) {
        AsyncImage(
            model = modelUrl,
            contentDescription = null,
            modifier = thumbnailModifier,
            onState = { state -> asynImageState = state },
            contentScale = ContentScale.Crop,
        )
        val gradientHeight = 60.dp
        // The gradient runs from surfaceColor at the top of the 60dp strip to the image theme
        // color at 80% alpha at the bottom. The padding comes after the background, so the
        // gradient fills the full height while the children sit 8dp above the bottom edge.
        Box(modifier = Modifier.align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(gradientHeight)
            .background(Brush.verticalGradient(
                listOf(AppTheme.colors.surfaceColor,
                    safeParse(modelImage?.themeColor, AppTheme.colors.fallbackColor).copy(0.8f))
            ))
            .padding(bottom = clipShape.dp)
        ) {
            ProfileReviewIcon(story = story, modifier = Modifier.padding(start = clipShape.dp)
                .align(Alignment.BottomStart))
            // showViews picks the counter: the view count with a play icon, or the like count with
            // a filled or hollow heart depending on story.liked.
            if (showViews) {
                Row(modifier = Modifier.padding(end = clipShape.dp)
                    .align(Alignment.BottomEnd), verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(HomeDrawableIds.icon_play_count),
                        modifier = Modifier.size(20.dp),
                        contentDescription = null
                    )
                    Text(
                        text = convertNumToText(story.views),
                        modifier = Modifier.padding(start = 2.dp),
                        color = AppTheme.colors.textColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        style = TextShadowStyle()
                    )
                }
            } else {
                Row(modifier = Modifier.padding(end = clipShape.dp)
                    .align(Alignment.BottomEnd), verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(if (story.liked) {
                            HomeDrawableIds.home_icon_profile_liked_filled
                        } else {
                                HomeDrawableIds.home_icon_profile_like_hollow
                        }),
                        modifier = Modifier.size(20.dp),
                        contentDescription = null
                    )
                    Text(
                        text = convertNumToText(story.likes),
                        modifier = Modifier.padding(start = 2.dp),
                        color = AppTheme.colors.textColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        style = TextShadowStyle()
                    )
                }
            }
        }

    }

}

// Counts above 9999 are shown in units of ten thousand
fun convertNumToText(num: Int): String {
    // Negative values also take this branch and are returned unchanged.
    if (num <= 9999) return "$num"
    val display = num / 10000f
    // This compares the quotient with its truncated value. For example, 20000 gives 2.0, so the
    // integer string is used with 2, while 12345 gives 1.2345 and goes to the float string.
    return if (display == display.toInt().toFloat()) {
        getString(HomeStringIds.home_count_wan_int, display.toInt())
    } else {
        getString(HomeStringIds.home_count_wan_float, display)
    }
}
/** The card image's load state. */
fun updateCardState(state: androidx.compose.runtime.MutableState<AsyncImagePainter.State>, value: AsyncImagePainter.State): Any {
    // The caller's MutableState is changed in place, and the return value is always Unit typed as
    // Any.
    state.value = value
    return Unit
}
