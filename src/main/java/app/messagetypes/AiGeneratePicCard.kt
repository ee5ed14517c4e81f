/*
 * Draws one story card at a fixed size. The outer function clips a box and branches on the card
 * state's message type. It shows either a photo or placeholder, or an AI image with an optional
 * halo animation and mode label, and then lays a translucent overlay on top according to
 * overlayAlpha. ImageCard loads the picture through a request built once per model and logs each
 * load event. For locked images it adds a muted cover and an unlock button, whose offset, opacity,
 * text size and clickability all follow progress. PlaceholderPhotoCard picks its text from the
 * page type and task status, and the three functions at the end log load events with the same tag
 * and wording.
 */
package app.messagetypes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import app.config.UiConfigReader
import app.context.ImageRequestFactory
import app.locale.LocaleStrings
import app.story.model.StoryType
import app.ui.debounceClick
import app.ui.debugTestTag
import zendario.state.TaskStatus
import zendario.widget.EnhancedPhotoCard
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import logging.AppLogger
import app.zendario.data.AiImageData
import app.zendario.data.EditMode
import halo.HaloRiveAnimFilled
import shadow.TextShadowStyle
import theme.AppTheme
import kotlin.math.abs

/**
 * Log tag shared by ImageCard's load callbacks and the three logging functions at the end, so
 * every image-load line from this file can be filtered together.
 */
private const val IMAGE_CARD_TAG = "AiGeneratePicCard"

/**
 * AI Generated Image Card
 */
/**
 * @param modifier Modifier for the container
 * @param height Height of the image card
 * @param width Width of the image card
 */
@Composable
fun AiGeneratePicCard(
    modifier: Modifier = Modifier,
    extraModifier: Modifier = Modifier,
    height: Dp,
    width: Dp,
    state: MellaZoCardState? = null,
    curPageType: StoryType,
    cornerRadius: Dp,
    textSize: TextUnit,
    progress: Float,
    overlayAlpha: Float = 0f,
    generateStatus: TaskStatus,
    onBlurStoryClicked: () -> Unit,
) {
    // The outer box fixes the card to width by height; the overlay below is its second child, so
    // it is drawn above all card content.
    Box(
        modifier = modifier
            .width(width)
            .height(height),
        contentAlignment = Alignment.Center
    ) {
        // The clip comes before extraModifier, so whatever extraModifier draws is also cut to the
        // rounded corners.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadius))
                .then(extraModifier),
            contentAlignment = Alignment.TopStart
        ) {
            // With a null state nothing is drawn inside the clipped box; only the overlay can
            // still appear.
            state?.let { cardState ->
                when (cardState.messageType) {
                    MessageType.TYPE_PHOTO -> {
                        // showPlaceholder decides between the placeholder text card and the real
                        // photo; the photo data is only read on the second path.
                        if (cardState.showPlaceholder) {
                            PlaceholderPhotoCard(
                                Modifier.fillMaxSize(),
                                cornerRadius = cornerRadius,
                                textSize = textSize,
                                pageType = curPageType,
                                status = generateStatus
                            )
                        } else {
                            EnhancedPhotoCard(
                                Modifier.fillMaxSize(),
                                cardState.photoData,
                                cornerRadius = cornerRadius
                            )
                        }
                    }

                    MessageType.TYPE_AI_GENERATE -> {
                        Box(
                            Modifier.fillMaxSize().background(AppTheme.colors.surface),
                            contentAlignment = Alignment.TopStart
                        ) {
                            val imageData = cardState.imageData
                            // Mapping an empty url to null lets the first branch below test a
                            // single null check instead of null-or-empty.
                            val localOrSmallUrl = imageData?.url
                                ?.takeUnless { it.isNullOrEmpty() }
                            val smallUrl = imageData?.imageInfo?.url
                            // Branches are tried in order: a non-empty url always wins, then
                            // imageInfo's url but only in MODIFY or GENERATE mode, else text
                            // alone; e.g. url "" plus an imageInfo url in MODIFY mode takes the
                            // second branch, and the same data in any other mode falls through to
                            // text.
                            when {
                                // 有 url 时直接加载该图
                                imageData != null && localOrSmallUrl != null -> {
                                    // The url is converted before loading, while ImageCard logs
                                    // the unconverted address, so log targets may differ from the
                                    // requested model.
                                    val modelStr = localOrSmallUrl.toDownloadUrl()
                                    Box(
                                        Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        ImageCard(
                                            model = modelStr,
                                            progress = progress,
                                            status = generateStatus,
                                            imageData = imageData,
                                            onBlurStoryClicked = onBlurStoryClicked
                                        )
                                        // Here the halo and label need both the image's own
                                        // hasHalo flag and the state's showHalo; the second branch
                                        // checks showHalo alone.
                                        if (imageData.hasHalo && cardState.showHalo) {
                                            HaloRiveAnimFilled(
                                                width = width,
                                                height = height
                                            )
                                            // The label is aligned to the centre of the enclosing
                                            // full-size Box, so it sits over the image and halo.
                                            Text(
                                                text = LocaleStrings.getString(imageData.mode.labelKey),
                                                modifier = Modifier.align( Alignment.Center),
                                                color = AppTheme.colors.onSurface,
                                                fontSize = textSize,
                                                fontWeight = FontWeight.W500,
                                                textAlign = TextAlign.Center  // 添加居中对齐
                                            )
                                        }
                                    }
                                }
                                // 修改或生成模式下使用 imageInfo 中的地址
                                imageData != null && !smallUrl.isNullOrEmpty() &&
                                    (cardState.editMode == EditMode.MODIFY || cardState.editMode == EditMode.GENERATE) -> {
                                    Box(
                                        Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        ImageCard(
                                            model = imageData.imageInfo?.url?.toDownloadUrl(),
                                            progress = progress,
                                            status = generateStatus,
                                            imageData = imageData,
                                            onBlurStoryClicked = onBlurStoryClicked
                                        )
                                        if (cardState.showHalo) {
                                            HaloRiveAnimFilled(
                                                width = width,
                                                height = height
                                            )
                                            // A full-size wrapper gives the label a BoxScope to
                                            // centre it in, matching the layout of the first
                                            // branch.
                                            Box(Modifier.fillMaxSize()) {
                                                Text(
                                                    text = LocaleStrings.getString(imageData.mode.labelKey),
                                                    modifier = Modifier.align(Alignment.Center),
                                                    color = AppTheme.colors.onSurface,
                                                    fontSize = textSize,
                                                    fontWeight = FontWeight.W500,
                                                    textAlign = TextAlign.Center  // 添加居中对齐
                                                )
                                            }
                                        }
                                    }
                                }
                                // 无可展示的图时显示文案，并按需显示 Halo 动画
                                else -> {
                                    // With no image to show, the halo is still drawn when showHalo
                                    // is set, so the waiting state can animate.
                                    if (cardState.showHalo) {
                                        HaloRiveAnimFilled(
                                            width = width,
                                            height = height
                                        )
                                    }
                                    // Text falls back to the WAITING label when there is no image
                                    // data at all, and turns muted when the halo is off.
                                    Text(
                                        text = imageData?.mode?.let { LocaleStrings.getString(it.labelKey) } ?: LocaleStrings.getString(EditMode.WAITING.labelKey),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = if (cardState.showHalo) AppTheme.colors.onSurface else AppTheme.colors.muted,
                                        fontSize = textSize,
                                        fontWeight = FontWeight.W500,
                                        textAlign = TextAlign.Center  // 添加居中对齐
                                    )
                                }
                            }
                        }
                    }

                    else -> { /* Do not show other messageType */ }
                }
            }
        }

        // Zero skips the overlay entirely; any other value, negative included, draws one.
        if (overlayAlpha != 0f) {
            // The absolute value is clamped to 0..1 and then halved, so the overlay never goes
            // above alpha 0.5; e.g. -0.6 gives 0.3 and 3 gives 0.5.
            val overlay = (abs(overlayAlpha).coerceIn(0f, 1f)) * 0.5f
            Box(
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(AppTheme.colors.onSurface.copy(alpha = overlay))
            )
        }
    }
}

/**
 * 图片加载卡片，根据 TaskStatus 判断是否显示解锁遮罩
 */
@Composable
private fun ImageCard(
    modifier: Modifier = Modifier,
    model: Any?,
    progress: Float,
    status: TaskStatus,
    imageData: AiImageData? = null,
    onBlurStoryClicked: () -> Unit,
) {
    // Log target prefers imageData's url, then its imageInfo url, then the model's text, then
    // "unknown"; it is recomputed only when model or imageData changes.
    val target = remember(model, imageData) {
        imageData?.url.takeUnless { it.isNullOrEmpty() }
            ?: imageData?.imageInfo?.url.takeUnless { it.isNullOrEmpty() }
            ?: model?.toString() ?: "unknown"
    }

    // The request is rebuilt only when the model changes, so recompositions with new progress
    // values do not restart the load.
    val imageRequest = remember(model) { ImageRequestFactory.getCommonImageRequest(model) }

    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The callbacks are remembered per target, so the same lambda instances are passed on
        // every recomposition until the target changes.
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = modifier.fillMaxSize(),
            onLoading = remember(target) {
                { _: AsyncImagePainter.State.Loading -> AppLogger.info(
                    IMAGE_CARD_TAG,
                    "Image loading start, target=${target}"
                ) }
            },
            onSuccess = remember(target) {
               { success: AsyncImagePainter.State.Success -> AppLogger.info(
                    IMAGE_CARD_TAG,
                    "Image load success, target=${target}, dataSource=${success.result.dataSource}"
                ) }
            },
            onError = remember(target) {
                { error: AsyncImagePainter.State.Error ->
                    AppLogger.error(IMAGE_CARD_TAG,
                        "Image load failed, target=${target}, error=${error.result.throwable.message}")
                }
            }
        )
        // The lock cover appears only for a finished or waiting-for-user task whose image data is
        // marked locked; null image data never shows it.
        if (status in setOf(TaskStatus.STATUS_FINISH, TaskStatus.STATUS_WAITING_FOR_USER) && imageData?.locked == true) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.muted),
                contentAlignment = Alignment.TopStart
            ) {
                // lp runs opposite to progress: at progress 0, lp is 1, giving 24dp bottom
                // padding, alpha 0.22 and 17sp text; at progress 1 the padding and alpha reach 0
                // and the text is 13sp; at 0.5 they are 12dp, 0.11 and 15sp.
                val lp = 1- progress
                // The click handler and test tag are attached only when progress is exactly 0, so
                // the button cannot be tapped while it is moving or fading.
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(start = 24.dp, end = 24.dp, bottom = 24.dp * lp)
                        .fillMaxWidth()
                        .height(AddStoryDimens.unlockButtonHeight())
                        .then(
                            if (progress == 0f) Modifier
                                .debugTestTag( "story_carousel_unlock_button")
                                .debounceClick(
                                    onClick = { onBlurStoryClicked() }
                                )
                            else Modifier)
                        .background(AppTheme.colors.onSurface.copy(alpha = lp * 0.22f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Font size shrinks linearly with progress, from 17sp at 0 to 13sp at 1.
                    Text(
                        text = stringResource(HomeStringIds.home_ai_unlock_story),
                        color = AppTheme.colors.onPrimary,
                        fontSize = (17 - 4 * progress).sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        style = TextShadowStyle()
                    )
                }
            }
        }
    }
}
/**
 * Shows a centred placeholder with a muted icon and/or message on the surface colour, clipped to
 * the card's corners.
 */
@Composable
private fun PlaceholderPhotoCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp,
    textSize: TextUnit,
    pageType: StoryType,
    status: TaskStatus
) {
    // Message depends on the page type; types not listed get an empty string, which hides the text
    // and spacer below.
    val message = when (pageType) {
        StoryType.ENRICH_STORY_TYPE -> {
            // A missing config, a missing key or a non-string value all fall back to the bundled
            // placeholder string.
            UiConfigReader.getUiConfig()?.get("base_image_placeholder_text") as? String
                ?: stringResource(HomeStringIds.home_ai_creator_placeholder_photo)
        }

        // For both chat page types, an error status shows the ERROR mode label, and any other
        // status shows the pending text.
        StoryType.AI_CHAT_TYPE,StoryType.CHAT_INPUT_TYPE -> {
            if (status == TaskStatus.STATUS_ERROR)
                LocaleStrings.getString(EditMode.ERROR.labelKey)
            else stringResource(HomeStringIds.home_ai_pending_generate)
        }

        else -> ""
    }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(AppTheme.colors.surface),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the enrich page type shows the add-to-album icon; chat types show text alone.
            if (pageType == StoryType.ENRICH_STORY_TYPE) {
                Icon(
                    painter = painterResource(HomeDrawableIds.home_icon_album_add),
                    contentDescription = null,
                    modifier = Modifier.width(25.dp).height(25.dp),
                    tint = AppTheme.colors.muted
                )
            }
            // The spacer is tied to the text, so an empty message leaves no gap under the icon.
            if (message.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    text = message,
                    color = AppTheme.colors.muted,
                    fontSize = textSize,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// The picture's load callbacks as DispatchFunction runs them: each is logged with the picture it loads.
fun logImageLoadStart(target: String, state: AsyncImagePainter.State.Loading): Unit? =
    AppLogger.info(IMAGE_CARD_TAG, "Image loading start, target=$target")

/**
 * Logs the data source reported in the success result along with the target.
 */
fun logImageLoadSuccess(target: String, success: AsyncImagePainter.State.Success): Unit? =
    AppLogger.info(IMAGE_CARD_TAG, "Image load success, target=$target, dataSource=${success.result.dataSource}")

/**
 * Logs the throwable's message; a throwable without a message prints "null" through the string
 * template.
 */
fun logImageLoadFailure(target: String, error: AsyncImagePainter.State.Error): Unit? =
    AppLogger.error(IMAGE_CARD_TAG, "Image load failed, target=$target, error=${error.result.throwable.message}")
