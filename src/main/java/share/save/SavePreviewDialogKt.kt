/*
 * Renders a bottom-sliding sheet where the user picks whether to save a story as a video or as
 * images, then confirms with one full-width button. The chosen type lives in one remembered state
 * that the option cards write and that the button label and confirmSave read. Each option tap and
 * the confirm tap send a "download_panel_click" event through trackDownloadPanelClick before
 * changing state or calling back. On confirm the matching save callback runs, then onDismiss.
 */
@file:JvmName("SavePreviewDialogKt")

package share.save

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds
import app.ui.debugTestTag
import overlay.OverlayTransition
import app.lazy.BaseOverlayEx
import theme.AppTheme

/**
 * Row weights sum to 1 in both layouts: one image gives 0.12 + 0.333 + 0.094 + 0.333 + 0.12 = 1.0,
 * and several give 0.333 + 0.094 + 0.573 = 1.0, so the cards keep the same width in either case.
 */
private const val WEIGHT_CARD = 0.333f
private const val WEIGHT_CENTER_PAD = 0.120000005f
private const val WEIGHT_GAP = 0.09399998f
private const val WEIGHT_MULTI_IMAGE = 0.573f

@Composable
fun SavePreviewDialog(
    story: BaseStory,
    onSaveMultiImage: () -> Unit,
    onSaveVideo: () -> Unit,
    onDismiss: () -> Unit,
    reqId: String? = null,
) {
    // Only a count of exactly 1 takes the two-card layout; any other count, including 0, goes to
    // the multi-image section.
    val imageCount = story.images.size
    val storyId = story.storyId
    val creator = story.creator
    // A story with no creator logs an empty author id rather than skipping the field.
    val userId = creator?.userId ?: ""
    // Video is preselected; remember keeps the choice across recompositions but not when the sheet
    // leaves composition.
    val selectedType = remember { mutableStateOf(SaveMediaType.VIDEO) }

    // Keyed on the three ids, so the effect restarts only when one of them changes, not on every
    // recomposition or selection change.
    LaunchedEffect(storyId, userId, reqId) {
        PreviewEffect(storyId, userId, reqId)
    }

    val shape = 16.dp
    // With a 16 dp outer corner this gives 11 dp for the inner corner.
    val innerShape = shape - 5.dp
    // One value drives the sheet's top corner radius, the top gap and the horizontal padding of
    // both the row and the button, all as 24 dp.
    val spacing = 24f
    // Null when the story has no images; in the one-image layout both cards show this same first
    // image.
    val previewUrl = story.images.firstOrNull()?.url?.let { toDownloadUrl(it) }
    BaseOverlayEx(
        true,
        true,
        transition = OverlayTransition.SLIDE_BOTTOM,
        alignment = Alignment.BottomCenter,
        onDismissAction = onDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.background,
                    shape = RoundedCornerShape(
                        topStart = spacing.dp,
                        topEnd = spacing.dp
                    )
                )
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(spacing.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .padding(horizontal = spacing.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (imageCount == 1) {
                    // Matching pads on both sides centre the pair of cards when there is only one
                    // image.
                    Spacer(modifier = Modifier.weight(WEIGHT_CENTER_PAD))
                }
                val videoTitle = stringResource(HomeStringIds.home_share_video)
                PreviewCard(
                    url = previewUrl,
                    title = videoTitle,
                    isSelected = selectedType.value == SaveMediaType.VIDEO,
                    shape = shape,
                    innerShape = innerShape,
                    testTag = "share_save_video_option",
                    onClick = { selectVideoOption(storyId, userId, reqId, selectedType) },
                    modifier = Modifier.weight(WEIGHT_CARD),
                    true
                )
                Spacer(modifier = Modifier.weight(WEIGHT_GAP))
                if (imageCount == 1) {
                    val imageTitle = stringResource(HomeStringIds.home_share_type_image)
                    PreviewCard(
                        url = previewUrl,
                        title = imageTitle,
                        isSelected = selectedType.value == SaveMediaType.MULTI_IMAGE,
                        shape = shape,
                        innerShape = innerShape,
                        testTag = "share_save_multi_image_option",
                        onClick = { selectMultiImageOption(storyId, userId, reqId, selectedType) },
                        modifier = Modifier.weight(WEIGHT_CARD),
                    )
                    Spacer(modifier = Modifier.weight(WEIGHT_CENTER_PAD))
                } else {
                    MultiImagePreviewSection(
                        story = story,
                        imageCount = imageCount,
                        isSelected = selectedType.value == SaveMediaType.MULTI_IMAGE,
                        shape = shape,
                        innerShape = innerShape,
                        onClick = { selectMultiImageSection(storyId, userId, reqId, selectedType) },
                        modifier = Modifier
                            .weight(WEIGHT_MULTI_IMAGE)
                            .fillMaxHeight()
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            val interactionSource = remember { MutableInteractionSource() }
            // Reading the pressed state here recomposes the button so its alpha drops to 0.7 while
            // held.
            val isPressed = interactionSource.collectIsPressedAsState().value
            val buttonShape = RoundedCornerShape(28.dp)
            Button(
                onClick = { confirmSave(onSaveMultiImage, onSaveVideo, onDismiss, selectedType, storyId, userId, reqId) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing.dp)
                    .height(56.dp)
                    .debugTestTag("share_save_confirm_button")
                    .alpha(if (isPressed) 0.7f else 1f),
                shape = buttonShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primary
                ),
                interactionSource = interactionSource
            ) {
                // The label is recomputed from the same state the cards change, so it always names
                // the current choice.
                buttonText(selectedType, imageCount)
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

private fun selectVideoOption(
    storyId: String,
    userId: String,
    reqId: String?,
    selectedType: MutableState<SaveMediaType>
) {
    trackDownloadPanelClick(storyId, userId, reqId, "video")
    selectedType.value = SaveMediaType.VIDEO
}

private fun selectMultiImageSection(
    storyId: String,
    userId: String,
    reqId: String?,
    selectedType: MutableState<SaveMediaType>
) {
    trackDownloadPanelClick(storyId, userId, reqId, "multi")
    selectedType.value = SaveMediaType.MULTI_IMAGE
}

private fun selectMultiImageOption(
    storyId: String,
    userId: String,
    reqId: String?,
    selectedType: MutableState<SaveMediaType>
) {
    trackDownloadPanelClick(storyId, userId, reqId, "multi")
    selectedType.value = SaveMediaType.MULTI_IMAGE
}

/**
 * Steps run in a fixed order: log the click named after the current choice, call the matching save
 * callback, then dismiss. The selection is read twice but does not change between the reads. It
 * always returns Unit.
 */
fun confirmSave(
    onSaveMultiImage: () -> Unit,
    onSaveVideo: () -> Unit,
    onDismiss: () -> Unit,
    selectedType: MutableState<SaveMediaType>,
    storyId: String,
    userId: String,
    reqId: String?
): Unit? {
    // VIDEO logs "download_video" and MULTI_IMAGE logs "download_multi", unlike the option taps,
    // which log "video" and "multi".
    val clickName = when (selectedType.value) {
        SaveMediaType.VIDEO -> "download_video"
        SaveMediaType.MULTI_IMAGE -> "download_multi"
    }
    trackDownloadPanelClick(storyId, userId, reqId, clickName)
    when (selectedType.value) {
        SaveMediaType.VIDEO -> onSaveVideo()
        SaveMediaType.MULTI_IMAGE -> onSaveMultiImage()
    }
    onDismiss()
    return Unit
}

// Reports a click in the download panel; a blank request id is left out.
private fun trackDownloadPanelClick(
    storyId: String,
    userId: String,
    reqId: String?,
    clickName: String
) {
    val event = AppLogEventBuilder.create("download_panel_click")
    event.put("group_id", storyId)
    event.put("author_id", userId)
    // A null reqId is skipped as well through the safe call, so req_id is sent only when it has a
    // non-whitespace character.
    reqId?.takeIf { !it.isBlank() }?.let { event.put("req_id", it) }
    event.put("click_name", clickName)
    // The event is built and sent synchronously from the click handler on each call.
    event.send()
}

/**
 * RowScope is the receiver because this runs inside the Button content lambda.
 */
@Composable
private fun RowScope.buttonText(selectedType: MutableState<SaveMediaType>, imageCount: Int) {
    Text(
        text = when (selectedType.value) {
            SaveMediaType.VIDEO -> stringResource(HomeStringIds.home_share_save_video)
            SaveMediaType.MULTI_IMAGE -> {
                // One image uses the plain save-image string; any other count, including 0, uses
                // the formatted string with imageCount filled in.
                if (imageCount == 1) {
                    stringResource(HomeStringIds.home_share_save_image)
                } else {
                    stringResource(HomeStringIds.home_share_save_image_count, imageCount)
                }
            }
        },
        color = AppTheme.colors.onPrimary,
        fontSize = 17.sp,
        fontWeight = FontWeight.W700
    )
}
