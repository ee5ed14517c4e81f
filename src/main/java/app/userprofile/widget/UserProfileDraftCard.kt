/*
 * Draws a 9:16 card for a user's drafts from an optional DraftInfo, reading only its count and its
 * first draft. The layers are stacked in order: a background image, a dim mask, a top strip with
 * the draft count and a red dot, and, for some draft states, a bottom strip with a status label.
 * The background is the first draft's image URL when one exists; otherwise it is a gradient bitmap
 * drawn from the draft text. Clicks go through debounceClick to onClick. Every parameter has a
 * default, so the preview renders with info null, a count of 0 and a text-placeholder background.
 */
package app.userprofile.widget

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.clipRounded
import app.compose.widget.RedDot
import app.deeplink.BitmapLoader
import app.ui.debounceClick
import app.ui.debugTestTag
import util.bytes.CollectionUtils
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.user.DraftInfo
import com.callelor.moment.common.bean.user.isNeedUnlock
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds
import shadow.TextShadowStyle
import theme.AppTheme

// ===== 「草稿」卡片 =====

/**
 * 「草稿」卡片：显示草稿数量和状态
 */
@Preview
@Composable
fun UserProfileDraftCard(
    modifier: Modifier = Modifier,
    info: DraftInfo? = null,
    redDotCount: Int = 1,
    onClick: () -> Unit = {},
) {
    // Padding comes before border, clip and debounceClick, so the 4dp margin lies outside the
    // rounded, clickable area. The aspect ratio sets height to width / 0.5625, so a 180dp-wide
    // card is 320dp tall.
    Box(
        modifier = modifier
            .padding(4.dp)
            .fillMaxWidth()
            .aspectRatio(0.5625f) // 9:16
            .clipRounded(8f)
            .border(0.5.dp, AppTheme.colors.cardBackground, RoundedCornerShape(8.dp))
            .debugTestTag("profile_draft_cell")
            .debounceClick(onClick = { onClick() }),
        contentAlignment = Alignment.TopStart
    ) {
        // Image background - 优先使用 current 图，否则使用 initial 图，最后使用 text 渐变背景
        val availableUrl = info?.first?.currentImages?.firstOrNull { !it.url.isNullOrBlank() }?.url
            ?: info?.first?.initialData?.baseImages?.firstOrNull()?.url
        // The current-image lookup skips blank URLs, but the initial-data fallback takes the first
        // base image as it is. A null availableUrl leaves imageModel null, and only that case
        // triggers the text placeholder below.
        val imageModel: Any? = availableUrl
            ?.toDownloadUrl()

        // The theme colours are held in locals so they can be remember keys: a change in any of
        // them rebuilds the placeholder bitmap.
        val lightColor = AppTheme.colors.gradientLight
        val heavyColor = AppTheme.colors.gradientHeavy
        val textColor = AppTheme.colors.gradientText
        val text: String? = info?.first?.initialData?.text
        // The bitmap is created only when there is no image URL. It is then kept across
        // recompositions until imageModel, text or a colour changes. With a URL present it stays
        // null and no bitmap is drawn.
        val textPlaceholder: Bitmap? = remember(imageModel, text, lightColor, heavyColor, textColor) {
                if (imageModel == null) {
                    // A null draft text is passed as an empty string, so a card without data still
                    // gets a gradient.
                    BitmapLoader.createGradientTextBitmap(
                        text = text ?: "",
                        lightColor = lightColor,
                        heavyColor = heavyColor,
                        textColor = textColor,
                    )
                } else null
            }
        // When imageModel is null, the placeholder is a non-null Bitmap, so AsyncImage always
        // receives either a URL or a ready bitmap.
        val finalImageModel = imageModel ?: textPlaceholder

        // ContentScale.Fit keeps the whole image visible. Where its ratio differs from 9:16, the
        // cardBackground fill shows in the empty bands.
        AsyncImage(
            model = finalImageModel,
            contentDescription = "Draft background",
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.cardBackground),
            contentScale = ContentScale.Fit
        )

        // Mask overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.imageMask)
        )

        // ===== 顶部渐变 + 草稿数量 + RedDot =====
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .align(Alignment.TopCenter)
                .background(Brush.verticalGradient(colors = listOf(AppTheme.colors.scrim, AppTheme.colors.scrimTransparent)))
        ) {
            // 草稿数量文字
            Box(modifier = Modifier.align(Alignment.TopStart).padding(start = 10.dp, top = 10.dp)) {
                // The count is the format argument of the label and falls back to 0 when info is
                // null.
                Text(
                    text = stringResource(HomeStringIds.home_draft_count_label, info?.count ?:0),
                    color = AppTheme.colors.textOnImage,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
            }

            // RedDot
            RedDot(
                modifier = Modifier.padding(top = 12.dp, end = 12.dp).align(Alignment.TopEnd),
                count = redDotCount
            )
        }
// ===== 底部渐变 + 状态文本/图标（如不满足条件则不显示底部区域） =====
        
        val firstDraft = info?.first
        // The bottom strip exists only when there is a first draft and it has a positive
        // queuePosition or a draftStatus of 3, 4 or 5. In every other case the card has no bottom
        // gradient at all.
        if (firstDraft != null) {
            // 满足这些状态时显示渐变和状态信息

            if (firstDraft.queuePosition > 0 || 
                firstDraft.draftStatus == 3 || 
                firstDraft.draftStatus == 5 ||
                firstDraft.draftStatus == 4){
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .align(Alignment.BottomCenter)
                        .background(Brush.verticalGradient(colors = listOf(AppTheme.colors.scrimTransparent, AppTheme.colors.scrim)))
                ) {
                    // All status labels share this modifier, so each one sits 8dp in from the
                    // bottom-left corner.
                    val statusModifier = Modifier.padding(start = 8.dp, bottom = 8.dp).align(Alignment.BottomStart)
                    // Branches are tried in order, so a positive queuePosition wins over any
                    // status. A redrawingCount above 0 cannot open the strip by itself, but once
                    // the strip is open it takes priority over status 4 or 5. For example, status
                    // 5 with redrawingCount 2 shows the generating text rather than the pending
                    // one.
                    when {
                        firstDraft.queuePosition > 0 -> {
                            Text(
                                text = stringResource(HomeStringIds.home_draft_status_queuing),
                                modifier = statusModifier,
                                color = AppTheme.colors.textOnImage,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.W500,
                                style = TextShadowStyle()
                            )
                        }
                        firstDraft.draftStatus == 3 || firstDraft.redrawingCount > 0 -> {
                            Text(
                                text = stringResource(HomeStringIds.home_draft_status_generating),
                                modifier = statusModifier,
                                color = AppTheme.colors.textOnImage,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.W500,
                                style = TextShadowStyle()
                            )
                        }
                        firstDraft.draftStatus == 5 -> {
                            Text(
                                text = stringResource(HomeStringIds.home_draft_status_pending),
                                modifier = statusModifier,
                                color = AppTheme.colors.textOnImage,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.W500,
                                style = TextShadowStyle()
                            )
                        }
                        firstDraft.draftStatus == 4 -> {
                            // Only images with non-blank URLs count as results here, matching the
                            // background lookup.
                            val finalUrls = firstDraft.currentImages?.filter { !it.url.isNullOrBlank() }
                            val needUnlock = firstDraft.isNeedUnlock

                            when {
                                // A draft with no usable image gets the failed label, whatever its
                                // read or unlock state.
                                CollectionUtils.isNullOrEmpty(finalUrls) -> {
                                    StatusIcon(
                                        modifier = statusModifier,
                                        iconRes = 0,
                                        text = stringResource(HomeStringIds.home_draft_status_failed),
                                    )
                                }
                                // An unread draft that has images shows the done label, or its
                                // locked variant when isNeedUnlock holds.
                                !firstDraft.read -> {
                                    StatusIcon(
                                        modifier = statusModifier,
                                        iconRes = 0,
                                        text = if (needUnlock) stringResource(HomeStringIds.home_draft_status_done_locked) else stringResource(HomeStringIds.home_draft_status_done),
                                    )
                                }
                                // A read draft shows the locked label only if it still needs
                                // unlocking. A read, unlocked draft with images matches no branch
                                // and leaves the gradient strip empty.
                                needUnlock -> {
                                    StatusIcon(
                                        modifier = statusModifier,
                                        iconRes = 0,
                                        text = stringResource(HomeStringIds.home_draft_status_locked),
                                    )
                                }
                            }
                        }
                        else -> {
                            // 默认不显示任何状态
                        }
                    }
                }
            }
        }
    }
}

/** UserProfileDraftCard's default click callback. */
fun noOp(): Any = Unit

/** [BitmapLoader.createGradientTextBitmap] under the theme colour names this card passes. */
private fun BitmapLoader.createGradientTextBitmap(text: String, lightColor: androidx.compose.ui.graphics.Color, heavyColor: androidx.compose.ui.graphics.Color, textColor: androidx.compose.ui.graphics.Color): Bitmap =
    createGradientTextBitmap(text = text, gradientStart = lightColor, gradientMiddle = heavyColor, gradientEnd = textColor)
