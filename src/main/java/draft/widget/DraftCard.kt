/*
 * Draws one draft as a tappable 9:16 tile showing either the draft's image URL or a gradient
 * bitmap of its text, with a red dot for some unread states and a status label over a bottom
 * scrim. A more icon records its root position on each layout, and tapping it raises menuVisible.
 * The menu's delete entry swaps menuVisible for confirmVisible, and only the dialog's confirm
 * calls onDraftDeleteConfirm. The top-level helpers below write the same kind of MutableState
 * flags and position, each returning Unit typed as Any.
 */
package draft.widget

import androidx.compose.runtime.MutableState

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import app.ui.debounceClick
import app.ui.debugTestTag
import app.compose.widget.RedDot
import app.deeplink.BitmapLoader
import app.userprofile.widget.StatusIcon
import shadow.CommonShadow
import theme.AppTheme
import util.bytes.CollectionUtils
import util.bytes.DebugConfig

import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.common.bean.user.isNeedUnlock
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

@Composable
fun DraftCard(
    modifier: Modifier = Modifier,
    item: DraftItem,
    onCardClick: () -> Unit,
    onDraftDeleteConfirm: () -> Unit
) {
    // Menu and confirm dialog are driven by separate flags; the delete entry clears the first
    // before setting the second, so the two are never raised together from this card.
    var menuVisible by remember { mutableStateOf(false) }
    var confirmVisible by remember { mutableStateOf(false) }
    // Root position in pixels, not dp; converted with density only when the menu opens.
    var moreClickRawOffset by remember { mutableStateOf(Offset.Zero) }
    val density = LocalDensity.current
    val shape = RoundedCornerShape(8.dp)
    // Picks the first current image whose URL is non-blank, else the first base image. For
    // example, currentImages [blank, "a"] gives "a"; null or all-blank current images fall back to
    // baseImages, whose URL may itself be null.
    val imageInfo = item.currentImages
        ?.find { !it.url.isNullOrBlank() }
        ?: item.initialData?.baseImages?.firstOrNull()
    val imageUrl = imageInfo?.url
    val themeColor = imageInfo?.themeColor
    // Looks only at currentImages, so a fallback base image is shown with Fit rather than Crop.
    val hasImage = item.currentImages?.any { !it.url.isNullOrBlank() } == true
    val downloadUrl = imageUrl?.toDownloadUrl()
    val gradientStart = AppTheme.colors.gradientStart
    val gradientMiddle = AppTheme.colors.gradientMiddle
    val gradientEnd = AppTheme.colors.gradientEnd
    val placeholderText = item.initialData?.text
    // Without an image URL, the draft text is drawn on a gradient bitmap instead
    val placeholderBitmap = remember(downloadUrl, placeholderText, gradientStart, gradientMiddle, gradientEnd) {
        if (downloadUrl == null) {
            BitmapLoader.createGradientTextBitmap(
                text = item.initialData?.text.orEmpty(),
                color1 = gradientStart,
                color2 = gradientMiddle,
                color3 = gradientEnd
            )
        } else null
    }

    Box(
        modifier = modifier
            .debugTestTag("drafts_cell")
            .padding(4.dp)
            .clip(shape)
            .fillMaxWidth()
            .debounceClick { onCardClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // Coil receives the URL when there is one, otherwise the placeholder bitmap. The theme
        // colour is parsed with android GRAY passed as the second argument and painted behind the
        // image.
        AsyncImage(
            model = downloadUrl ?: placeholderBitmap,
            contentDescription = item.projectId,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(9f / 16f)
                .background(Color(DebugConfig.parseColor(themeColor, android.graphics.Color.GRAY))),
            contentScale = if (hasImage) ContentScale.Crop else ContentScale.Fit,
        )

        // Only unread drafts in status 4 or 5 get the dot, which are the statuses that show a
        // StatusIcon below.
        if (!item.read && (item.draftStatus == 4 || item.draftStatus == 5)) {
            RedDot(Modifier.padding(top = 12.dp, end = 12.dp).align(Alignment.TopEnd), count = 1)
        }

        // 60dp scrim along the bottom edge keeps the status text and more icon readable over any
        // image.
        Box(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(listOf(AppTheme.colors.scrimTop, AppTheme.colors.scrimBottom))),
            contentAlignment = Alignment.TopStart
        ){
            Box(
                modifier = Modifier.padding(horizontal = 8.dp)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp),
                contentAlignment = Alignment.Center
            ){
                // Branch order sets precedence: a queue position above zero wins, then status 3 or
                // any redraw in progress, then status 4, then 5. For example, status 4 with
                // redrawingCount 1 shows the generating label, not a done one.
                if ( item.queuePosition > 0 ) {
                    Text(
                        text = stringResource(HomeStringIds.home_draft_status_queuing),
                        modifier = Modifier.align(Alignment.BottomStart),
                        color = AppTheme.colors.subtitleColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        style = CommonShadow.TextShadowStyle()
                    )

                } else if ( item.draftStatus == 3 || item.redrawingCount > 0 ) {
                    Text(
                        text = stringResource(HomeStringIds.home_draft_status_generating),
                        modifier = Modifier.align(Alignment.BottomStart),
                        color = AppTheme.colors.subtitleColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        style = CommonShadow.TextShadowStyle()
                    )

                } else if ( item.draftStatus == 4 ) {

                    // Shadows the outer imageUrl; this is the list of current images with
                    // non-blank URLs, not a single URL.
                    val imageUrl = item.currentImages
                        ?.filter { !it.url.isNullOrBlank() }

                    val isNeedUnlock = item.isNeedUnlock()
                    // A finished draft with no usable image is labelled failed, checked before the
                    // unlock state.
                    if ( CollectionUtils.isNullOrEmpty(imageUrl) ) {

                        StatusIcon(
                            Modifier.align(Alignment.BottomStart),
                            iconRes = 0,
                            text = stringResource(HomeStringIds.home_draft_status_failed)
                        )

                    } else if ( isNeedUnlock ) {

                        // Locked drafts get a different label depending on whether they have been
                        // read.
                        if (!item.read) {
                            StatusIcon(
                                Modifier.align(Alignment.BottomStart),
                                iconRes = 0,
                                text = stringResource(HomeStringIds.home_draft_status_done_locked)
                            )
                        } else {
                            StatusIcon(
                                Modifier.align(Alignment.BottomStart),
                                iconRes = 0,
                                text = stringResource(HomeStringIds.home_draft_status_locked)
                            )
                        }
                    } else {

                        // A read, unlocked, finished draft shows no label at all.
                        if (!item.read) {
                            StatusIcon(
                                Modifier.align(Alignment.BottomStart),
                                iconRes = 0,
                                text = stringResource(HomeStringIds.home_draft_status_done)
                            )
                        }
                    }

                } else if (item.draftStatus == 5) {

                    StatusIcon(
                        Modifier.align(Alignment.BottomStart),
                        iconRes = 0,
                        text = stringResource(HomeStringIds.home_draft_status_pending)
                    )

                }

                // Aligned to the end of the same row as the status label, so both share the bottom
                // strip.
                Image(
                    painter = painterResource(HomeDrawableIds.icon_story_more),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(20.dp)
                        .onGloballyPositioned { coordinates ->
                            moreClickRawOffset = coordinates.positionInRoot()
                        }
                        .debounceClick {
                            // Only opens the menu; the offset it uses was already stored by
                            // onGloballyPositioned.
                            menuVisible = true
                        }
                )
            }
        }
    }

    // DpOffset needs dp, so the stored pixel position is converted with the current density.
    if (menuVisible) {
        DraftDeleteMenu(
            offset = DpOffset(
                x = with(density) { moreClickRawOffset.x.toDp() },
                y = with(density) { moreClickRawOffset.y.toDp() }
            ),
            onDismissRequest = { menuVisible = false },
            onDeleteClick = {
                menuVisible = false
                confirmVisible = true
            }
        )
    }

    // Confirm closes the dialog before the caller's callback runs; cancel and outside dismissal
    // only close it.
    if (confirmVisible) {
        DraftDeleteConfirmDialog(
            projectId = item.projectId,
            onConfirm = {
                confirmVisible = false
                onDraftDeleteConfirm()
            },
            onCancel = {
                confirmVisible = false
            },
            onDismissRequest = {
                confirmVisible = false
            }
        )
    }
}

@Composable
@Preview
fun DraftCardPreview() {
    // Preview built from empty, null, zero and false constructor arguments, with no-op callbacks.
    DraftCard(
        item = DraftItem("", null, null, 0, 0, 0, false, 0), onCardClick = {}, onDraftDeleteConfirm = { }
    )
}

// The card's menu and delete-confirm flags (ForwardingFunction0 selectors 7-10).
fun dismissDeleteDialog(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    // Clears the flag; identical in effect to hideMenu and dismissMenuState.
    state.value = false
    return Unit
}

fun showMenu(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    // Sets the flag true, the counterpart of the three clearing helpers.
    state.value = true
    return Unit
}

fun hideMenu(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

fun dismissMenuState(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/** The delete dialog's confirm: the dialog closes, then the draft is deleted. */
fun confirmDelete(onDelete: () -> Unit, state: MutableState<Boolean>): Any {
    // Same order as the card's own confirm lambda: the flag is cleared first, then the callback
    // runs.
    dismissDeleteDialog(state)
    onDelete()
    return Unit
}

/** The menu's delete entry (StateThunk case 6): the menu hides and the confirm dialog shows. */
fun hideMenuShowDeleteDialog(menuVisible: MutableState<Boolean>, confirmVisible: MutableState<Boolean>): Any {
    // Same order as the card's onDeleteClick lambda: the menu flag is cleared before the dialog
    // flag is set.
    menuVisible.value = false
    confirmVisible.value = true
    return Unit
}

/** The card's more button was laid out: [state] keeps its root position for the menu. */
fun recordMenuPosition(state: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>, coordinates: androidx.compose.ui.layout.LayoutCoordinates): Any {
    // Stores pixels in root coordinates; a caller positioning a menu must convert them to dp as
    // DraftCard does.
    state.value = coordinates.positionInRoot()
    return Unit
}

/** [BitmapLoader.createGradientTextBitmap] under the colour names this card passes. */
private fun BitmapLoader.createGradientTextBitmap(text: String, color1: Color, color2: Color, color3: Color): android.graphics.Bitmap =
    createGradientTextBitmap(text = text, gradientStart = color1, gradientMiddle = color2, gradientEnd = color3)
