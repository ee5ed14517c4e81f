/*
 * Shows a bottom sheet for editing one role's reference image and name, backed by a
 * ModifyRoleViewModel whose state flow the dialog reads and writes directly. ModifyRoleDialog owns
 * the sheet lifecycle: it sets the sheet visible after the first composition, slides it in, and on
 * close slides it out, waits the exit duration, clears roleSelection and calls onDismiss. Every
 * recomposition it derives a keyboard-aware gallery height and alpha from the IME inset and passes
 * them to ModifyRoleSheetContent. ModifyRoleSheetContent draws the title, preview, gallery row,
 * name field and done button. A confirm dialog removes the selected saved or style image and moves
 * the selection on. The helpers below handle the storage permission check and the tracking
 * parameter maps.
 */
package app.zendario.imagestate

import mrjb.LaunchedEffectBlock
import kotlinx.coroutines.CoroutineScope
import app.bridge.AlbumPickerInitParam
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.callelor.moment.common.R as CommonResource
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.home.R as Resource
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData
import role.crop.RoleCropInitParam
import app.ui.debounceClick
import app.ui.debugTestTag
import image.DownloadModelProvider.getDownloadModel
import androidx.compose.ui.unit.times
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import zendario.widget.EnhancedPhotoCard
import app.locale.LocaleStrings.getString
import zendario.state.ItemType
import role.crop.ComposeThunk
import style.StyleImageItem
import theme.AppTheme
import ui.toast.shortToast
import app.compose.widget.BottomButton
import app.compose.widget.LoadingIcon
import app.compose.widget.SafeBasicTextField

// 进入时长
private const val SHEET_ENTER_DURATION = 200
// 退出时长
private const val SHEET_EXIT_DURATION = 200

// 进入缓动效果：快速启动，平滑减速
private val SHEET_ENTER_EASING = CubicBezierEasing(0f, 0f, 0.2f, 1f)
// 退出缓动效果：平滑启动，快速末端
private val SHEET_EXIT_EASING = CubicBezierEasing(0.4f, 0f, 1f, 1f)

/**
 * Draws the gallery's add cell: a 64dp square with a 2dp border on a 16dp-radius outline, inset
 * 3dp, with the content clipped to 12dp over a secondary fill. The other gallery cells use the
 * same frame so they line up in GallerySelectionRow. Selection only changes the border colour, and
 * GallerySelectionRow always passes false here.
 */
@Composable
private fun GalleryAddButton(
    isSelected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val borderColor = if (isSelected) AppTheme.colors.borderSelected else AppTheme.colors.borderNormal
    // debounceClick comes after padding(3.dp) and clip, so the tap target is the inner 58dp square
    // (64 minus 3 on each side), not the border ring.
    Box(
        modifier = Modifier
            .size(64.dp)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(3.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                color = AppTheme.colors.fillSecondary
            )
            .debounceClick(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = Resource.drawable.home_icon_album_add),
            contentDescription = "添加图片",
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.textPrimary
        )
    }
}

/**
 * Draws the "no reference image" cell in the same 64dp frame as the add cell. The caller marks it
 * selected when the current selection equals NoImage; it is internal so code outside this file can
 * use the same cell.
 */
@Composable
internal fun GalleryNoImageOption(
    isSelected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val borderColor = if (isSelected) AppTheme.colors.borderSelected else AppTheme.colors.borderNormal
    Box(
        modifier = Modifier
            .size(64.dp)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(3.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                color = AppTheme.colors.fillSecondary
            )
            .debounceClick(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = Resource.drawable.home_icon_minus_circle),
            contentDescription = stringResource(Resource.string.home_ai_no_ref_image),
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.textTertiary
        )
    }
}

/**
 * Works out the preview model for a saved image: the result of getDownloadModel(data) when that is
 * non-null, otherwise the image's own path. It then delegates to the overload that takes a model.
 */
@Composable
private fun GallerySavedImageItem(
    data: ImageData,
    isSelected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    GallerySavedImageItem(
        previewModel = getDownloadModel(data) ?: data.path,
        isSelected = isSelected,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Draws a gallery cell from any model that coil's AsyncImage accepts. It uses the same border and
 * inset as the other cells but no background fill, so the image covers the whole clipped area.
 */
@Composable
private fun GallerySavedImageItem(
    previewModel: Any,
    isSelected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val borderColor = if (isSelected) AppTheme.colors.borderSelected else AppTheme.colors.borderNormal

    Box(
        modifier = Modifier
            .size(64.dp)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(3.dp)
            .clip(RoundedCornerShape(12.dp))
            .debounceClick(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // ContentScale.Crop scales the image to cover the square and keeps its aspect ratio,
        // cutting off the overflow. A null contentDescription keeps the image out of accessibility
        // output.
        AsyncImage(
            model = previewModel,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Lays out the cells in a fixed order: add, no-image, every saved image, then every style. Image
 * and style callbacks get the item's index within its own list and its position in the combined
 * images-then-styles sequence. Saved image i reports position i, and style j reports images.size +
 * j; for example, with 3 saved images, style 1 reports position 4.
 */
@Composable
private fun GallerySelectionRow(
    styles: List<StyleImageItem>,
    images: List<ImageData>,
    selectImageType: ImageSource,
    enabled: Boolean,
    onAddClick: () -> Unit,
    onImageClick: (index: Int, position: Int) -> Unit,
    onNoImageClick: () -> Unit,
    onStyleClick: (index: Int, position: Int) -> Unit
) {
    val imageSize = 64.dp
    val spacing = 8.dp
    val horizontalPadding = 16.dp
    // Counts the add and no-image cells along with every image and style, which gives the number
    // of cells that are spaced apart.
    val baseItemCount = 2 + images.size + styles.size
    // Estimates the row's full width. For example, 2 images and 1 style give 5 cells: 5×64 + 4×8 +
    // 2×16 = 384dp, so the row is centred only when maxWidth is at least 384dp.
    val contentWidth = imageSize * baseItemCount + (baseItemCount - 1) * spacing + 2 * horizontalPadding

    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Centre the items when they all fit, otherwise let them scroll from the start
        val fitsInWidth = contentWidth <= maxWidth
        // Uses the same horizontal content padding that the width estimate adds twice, so the fits
        // check matches the real layout.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = if (fitsInWidth) {
                // spacedBy with CenterHorizontally keeps the gaps and centres the whole group when
                // it is narrower than the row.
                Arrangement.spacedBy(spacing, Alignment.CenterHorizontally)
            } else {
                // Without an alignment the items start at the leading edge, so an overflowing row
                // scrolls from its first cell.
                Arrangement.spacedBy(spacing)
            },
        ) {
            item {
                GalleryAddButton(
                    isSelected = false,
                    enabled = enabled,
                    onClick = onAddClick
                )
            }

            // The no-image cell is selected by equality with NoImage, not by a type check like the
            // indexed cells.
            item {
                GalleryNoImageOption(
                    isSelected = selectImageType == NoImage,
                    enabled = enabled,
                    onClick = onNoImageClick
                )
            }

            // A saved cell is selected only when the selection is a SavedImage with the same
            // index, and its click passes that index as both index and position.
            itemsIndexed(images) { index, image ->
                GallerySavedImageItem(
                    data = image,
                    isSelected = selectImageType is ImageSource.SavedImage && selectImageType.index == index,
                    enabled = enabled
                ) { onImageClick(index, index) }
            }

            // A style cell's preview is the path from styleToImageData passed straight to the
            // model overload, so getDownloadModel is not consulted for styles. Its position is
            // shifted past all saved images.
            itemsIndexed(styles) { index, style ->
                GallerySavedImageItem(
                    previewModel = ModifyRoleViewModel.styleToImageData(style).path,
                    isSelected = selectImageType is ImageSource.StyleImage && selectImageType.index == index,
                    enabled = enabled
                ) { onStyleClick(index, images.size + index) }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ModifyRoleDialog(
    projectId: String,
    modifyRoleData: ModifyRoleData,
    onModifyRoleSuccess: (List<RoleItem>) -> Unit,
    onAvatarImageUploaded: () -> Unit,
    onUploadPhotoClicked: (String) -> Unit,
    onPick: (ImageData?) -> Unit = {},
    onDeleteImage: (QuateVikItem?) -> Unit = {},
    onSelectImage: ((RoleCropInitParam) -> Unit)? = null,
    onAnalytics: ((AlbumPickerInitParam) -> Unit)? = null,
    onTrackEvent: ((String, Map<String, Any>) -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // The ViewModel is keyed by role name, so reopening the same role in the same
    // ViewModelStoreOwner gets the same instance back. That reuse is why roleSelection is cleared
    // when the sheet finishes closing.
    val viewModel: ModifyRoleViewModel =
        viewModel(key = "ModifyRole_" + modifyRoleData.role.name)
    Log.d("ModifyRoleDialog", "ViewModel instance: " + viewModel.hashCode() + ", key: ModifyRole_" + modifyRoleData.role.name)
    // Collecting the StateFlow here recomposes the dialog on every state emission; uiState is that
    // composition's snapshot.
    val uiState by viewModel.state.collectAsState()
    Log.d("ModifyRoleDialog", "uiState.roleImage: " + uiState.roleImage.path)

    // Lambdas that outlive one composition, such as the album picker, read uiStateRef.value when
    // they run, so they see the latest state rather than the state at the time they were created.
    val uiStateRef = rememberUpdatedState(uiState)

    // The flags are kept as MutableState objects and not only as delegates, because
    // ModifyRoleSheetContent receives the objects and writes them. The delegates on the next lines
    // read and write the same objects.
    val dismissRequest = remember { mutableStateOf(false) }
    var isDismissRequested by dismissRequest
    val deleteConfirm = remember { mutableStateOf(false) }
    var showDeleteConfirm by deleteConfirm

    // Runs once while the dialog stays in composition and hands the ViewModel every callback plus
    // a lambda that sets isDismissRequested, which is how the ViewModel asks the sheet to close.
    // Callbacks are captured at this first run; later parameter changes are not passed on.
    LaunchedEffect(Unit) {
        viewModel.init(
            projectId,
            modifyRoleData,
            onModifyRoleSuccess,
            onAvatarImageUploaded,
            onUploadPhotoClicked,
            onPick,
            onDeleteImage,
            onTrackEvent,
        ) { isDismissRequested = true }
    }

    // Shows each error as a toast and then resets errorMessage to null. Because the key goes back
    // to null, the same message sent again later changes the key and is shown again.
    LaunchedEffect(uiState.errorMessage) {
        val message = uiState.errorMessage
        if (message != null) {
            shortToast(message)
            viewModel._state.update { it.copy(errorMessage = null) }
        }
    }

    // The sheet starts hidden and is made visible by an effect after the first frame, so
    // AnimatedVisibility sees false turn into true and plays the enter slide. isClosing marks an
    // exit already in progress.
    var isSheetVisible by remember { mutableStateOf(false) }
    var isClosing by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        isSheetVisible = true
    }

    // Every close path (back, scrim tap, close button, ViewModel request) goes through here. The
    // isClosing guard starts the exit at most once, however many times it is called.
    val hideSheet: () -> Unit = {
        if (!isClosing) {
            isClosing = true
            isSheetVisible = false
        }
    }

    // Keyed on both flags, this effect proceeds only once closing has begun and the sheet is
    // hidden. It waits SHEET_EXIT_DURATION (200 ms) so the exit slide can finish before
    // roleSelection is cleared and onDismiss removes the dialog.
    LaunchedEffect(isClosing, isSheetVisible) {
        if (isClosing && !isSheetVisible) {
            delay(SHEET_EXIT_DURATION.toLong())
            // Closed: the next open of this role starts afresh.
            viewModel.roleSelection = null
            onDismiss()
        }
    }

    // Turns a close request, from the close button or the ViewModel, into the animated hide. The
    // flag is never reset here, so this effect acts on the first request only.
    LaunchedEffect(isDismissRequested) {
        if (isDismissRequested) {
            hideSheet()
        }
    }

    // Back presses use the same animated close instead of removing the dialog at once.
    BackHandler { hideSheet() }

    // The keyboard flag is frozen the first time a composition sees isClosing, and stays frozen
    // afterwards because of the null check. Layout and alpha then keep the state they had when
    // closing began, even if the keyboard goes away during the exit slide.
    val isImeVisible: Boolean = WindowInsets.isImeVisible
    // Keyboard visibility frozen at the moment closing starts
    var frozenImeVisible by remember { mutableStateOf<Boolean?>(null) }
    if (isClosing && frozenImeVisible == null) {
        frozenImeVisible = isImeVisible
    }
    val effectiveImeVisible = frozenImeVisible ?: isImeVisible

    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    // imeBottom is the keyboard inset in pixels. inputHeight starts at 300dp in pixels and only
    // ever grows to the largest inset seen. For example, at density 3 it starts at 900px and a
    // 1000px keyboard raises it to 1000, so it is at least the current inset.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val defaultInputHeight = with(density) { 300.dp.toPx().toInt() }
    var inputHeight by remember { mutableIntStateOf(defaultInputHeight) }
    if (imeBottom > inputHeight) {
        inputHeight = imeBottom
    }
    // SideEffect runs after each successful composition, so during composition lastImeBottom still
    // holds the previous frame's inset. A change of more than 10px either way marks the keyboard
    // as showing or hiding, and smaller jitter counts as steady.
    var lastImeBottom by remember { mutableIntStateOf(imeBottom) }
    var lastGalleryHeight by remember { mutableStateOf(88.dp) }
    val isImeHiding = imeBottom < lastImeBottom - 10
    val isImeShowing = imeBottom > lastImeBottom + 10
    SideEffect { lastImeBottom = imeBottom }

    // 88dp is the gallery block's full height: a 24dp spacer plus a 64dp cell. While closing, the
    // height depends on the frozen keyboard flag (0 if the keyboard was up, otherwise 88dp). A
    // rising keyboard collapses it to 0 at once, and a steady open keyboard keeps the last
    // recorded height. A falling or absent keyboard restores 88dp.
    val galleryHeight = if (isClosing) {
        (if (effectiveImeVisible) 0 else 88).dp
    } else if (isImeShowing) {
        0.dp
    } else if (!isImeHiding && imeBottom != 0) {
        lastGalleryHeight
    } else {
        88.dp
    }
    // The height is recorded only while the keyboard is moving or absent. While the keyboard rests
    // open, the height chosen by its last movement is kept, normally 0 after it was shown.
    if (isImeShowing || isImeHiding || imeBottom == 0) {
        lastGalleryHeight = galleryHeight
    }

    // The gallery fades out while the keyboard slides in
    val galleryAlpha = if (isClosing) {
        // When not closing, alpha is the fraction of keyboard still off screen. For example, with
        // inputHeight 900 and imeBottom 450 it is 1 − 0.5 = 0.5. With the keyboard gone it is 1,
        // and at its largest height it is 0. coerceIn keeps the result within 0 to 1.
        if (effectiveImeVisible) 0f else 1f
    } else if (inputHeight > 0) {
        (1f - imeBottom.toFloat() / inputHeight).coerceIn(0f, 1f)
    } else if (effectiveImeVisible) {
        0f
    } else {
        1f
    }

    // The full-screen scrim uses the mask colour at 0.45 alpha while the sheet is visible and
    // switches to 0 as soon as hiding starts, with no fade. Taps on the scrim start the animated
    // close.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.mask.copy(alpha = if (isSheetVisible) 0.45f else 0f))
            .debounceClick(onClick = { hideSheet() })
    ) {
        // initialOffsetY and targetOffsetY equal the sheet's own height, so it slides in from just
        // below the bottom edge and leaves the same way. Both slides last 200 ms with the curves
        // above, and the exit length must match the delay in the closing effect.
        AnimatedVisibility(
            visible = isSheetVisible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = SHEET_ENTER_DURATION,
                    easing = SHEET_ENTER_EASING
                ),
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = SHEET_EXIT_DURATION,
                    easing = SHEET_EXIT_EASING
                ),
                targetOffsetY = { it }
            )
        ) {
            // The sheet gets the frozen keyboard flag, the derived gallery alpha and height, and
            // the two MutableState objects it writes. The album-picker lambda passes uiStateRef so
            // the picker sees the state at click time.
            ModifyRoleSheetContent(effectiveImeVisible, focusManager, galleryAlpha, viewModel, onTrackEvent, uiState, projectId, modifyRoleData, dismissRequest, { launchAlbumPicker(onAnalytics, onSelectImage, viewModel, projectId, uiStateRef) }, deleteConfirm, galleryHeight)
        }

        // The confirm dialog is drawn outside AnimatedVisibility, over the scrim. The
        // avatar_image_source value is the selected style's imageSource, and falls back to the
        // same constant for saved images, other selections or an out-of-range style index.
        if (showDeleteConfirm) {
            val imageSource = when (val selection = uiState.selection) {
                is ImageSource.SavedImage -> 10
                is ImageSource.StyleImage -> uiState.styles.getOrNull(selection.index)?.imageSource ?: 10
                else -> 10
            }
            // A blank cdnPath leaves the avatar_img_id key out of all three events below.
            val imageCdnPath = uiState.roleImage.cdnPath.takeIf { it.isNotBlank() }
            // The three lambdas handle confirm, cancel and the dialog being shown, in that order;
            // all three send the same base keys.
            DeleteImageConfirmDialog(
                {
                    onTrackEvent?.invoke(
                        "popup_click",
                        buildMap {
                            put("popup_type", "delete_avatar")
                            put("avatar_id", uiState.name)
                            put("click_name", "delete")
                            put("project_id", projectId)
                            put("avatar_image_source", imageSource)
                            if (imageCdnPath != null) {
                                put("avatar_img_id", imageCdnPath)
                            }
                        }
                    )
                    // The confirm dialog is hidden before the state edits, so it does not stay on
                    // screen while the lists change.
                    showDeleteConfirm = false
                    // Selection, cdnPath and name are read from the flow's current value, not from
                    // the uiState captured at composition, so the deletion acts on the newest
                    // state.
                    val stateFlow = viewModel._state
                    val selection = stateFlow.value.selection
                    val cdnPath = stateFlow.value.roleImage.cdnPath
                    val name = stateFlow.value.name
                    // Saved images are removed only from the local list. The success toast appears
                    // only when the index is within range.
                    if (selection is ImageSource.SavedImage) {
                        val index = selection.index
                        val savedImages = stateFlow.value.savedImages.toMutableList()
                        if (index >= 0 && index < savedImages.size) {
                            savedImages.removeAt(index)
                            shortToast(getString(CommonResource.string.common_delete_success))
                        }
                        val styles = stateFlow.value.styles
                        // When no style or saved image is left, the preview is reset to an empty
                        // ImageData with a default SavedImage selection, and onPick(null) reports
                        // that no image remains.
                        if (styles.isEmpty() && savedImages.isEmpty()) {
                            stateFlow.update {
                                it.copy(
                                    roleImage = ImageData(),
                                    savedImages = savedImages,
                                    selection = ImageSource.SavedImage()
                                )
                            }
                            viewModel.onPick?.invoke(null)
                        } else {
                            // Otherwise selectionAfterDelete chooses the next selection and
                            // preview image from the shortened saved list, the styles and the
                            // removed index.
                            val (nextSelection, nextImage) =
                                ModifyRoleViewModel.selectionAfterDelete(savedImages, styles, index)
                            stateFlow.update {
                                it.copy(roleImage = nextImage, savedImages = savedImages, selection = nextSelection)
                            }
                        }
                    } else if (selection is ImageSource.StyleImage) {
                        // isInitialImage is checked against the ViewModel's initialCdnPath before
                        // anything is removed, and decides whether onPick(null) is sent later.
                        val index = selection.index
                        val styles = stateFlow.value.styles.toMutableList()
                        val isInitialImage = cdnPath == viewModel.initialCdnPath
                        // The remote style deletion runs in viewModelScope only when both cdnPath
                        // and name are non-empty. It is not awaited, so the local list below
                        // changes right away.
                        if (cdnPath.isNotEmpty() && name.isNotEmpty()) {
                            viewModel.viewModelScope.launch {
                                viewModel.deleteStyleImage(name, cdnPath)
                            }
                        }
                        // An out-of-range index leaves the style list unchanged, but the state
                        // update below still runs.
                        if (index >= 0 && index < styles.size) {
                            styles.removeAt(index)
                        }
                        // This is the same empty-gallery reset as the saved-image branch, but it
                        // keeps the savedImages already in the state.
                        if (styles.isEmpty() && stateFlow.value.savedImages.isEmpty()) {
                            stateFlow.update {
                                it.copy(
                                    roleImage = ImageData(),
                                    styles = styles,
                                    selection = ImageSource.SavedImage()
                                )
                            }
                            viewModel.onPick?.invoke(null)
                        } else if (isInitialImage) {
                            // When the removed style was the image the dialog opened with, the
                            // selection moves on and onPick(null) is also sent. The branch after
                            // this one moves the selection without calling onPick.
                            val (nextSelection, nextImage) =
                                ModifyRoleViewModel.selectionAfterDelete(stateFlow.value.savedImages, styles, index)
                            stateFlow.update {
                                it.copy(roleImage = nextImage, styles = styles, selection = nextSelection)
                            }
                            viewModel.onPick?.invoke(null)
                        } else {
                            val (nextSelection, nextImage) =
                                ModifyRoleViewModel.selectionAfterDelete(stateFlow.value.savedImages, styles, index)
                            stateFlow.update {
                                it.copy(roleImage = nextImage, styles = styles, selection = nextSelection)
                            }
                        }
                    }
                },
                {
                    // Cancel only logs the click and hides the dialog; the state is not touched.
                    onTrackEvent?.invoke(
                        "popup_click",
                        buildMap {
                            put("popup_type", "delete_avatar")
                            put("avatar_id", uiState.name)
                            put("click_name", "cancel")
                            put("project_id", projectId)
                            put("avatar_image_source", imageSource)
                            if (imageCdnPath != null) {
                                put("avatar_img_id", imageCdnPath)
                            }
                        }
                    )
                    showDeleteConfirm = false
                },
                {
                    // Logs that the dialog was shown, with the same keys but no click_name.
                    onTrackEvent?.invoke(
                        "popup_show",
                        buildMap {
                            put("popup_type", "delete_avatar")
                            put("avatar_id", uiState.name)
                            put("project_id", projectId)
                            put("avatar_image_source", imageSource)
                            if (imageCdnPath != null) {
                                put("avatar_img_id", imageCdnPath)
                            }
                        }
                    )
                },
            )
        }
    }
}

/**
 * The sheet's body inside the dialog's AnimatedVisibility: the title and close button, the 3:4
 * preview, the gallery row, the name field and the done button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ModifyRoleSheetContent(
    effectiveImeVisible: Boolean,
    focusManager: FocusManager,
    galleryAlpha: Float,
    viewModel: ModifyRoleViewModel,
    onTrackEvent: ((String, Map<String, Any>) -> Unit)?,
    uiState: ModifyRoleState,
    projectId: String,
    modifyRoleData: ModifyRoleData,
    dismissRequest: MutableState<Boolean>,
    launchAlbumPicker: () -> Unit,
    deleteConfirm: MutableState<Boolean>,
    galleryHeight: Dp,
) {
    // Writes through these delegates reach the dialog's MutableState objects, so the close button
    // and delete icon here drive the parent's close and confirm logic.
    var isDismissRequested by dismissRequest
    var showDeleteConfirm by deleteConfirm
    // This local updated reference is passed to the pick trackers and the done action, so they
    // read the state that is current when they run.
    val uiStateRef = rememberUpdatedState(uiState)

    // Builds the shared tracking map from the uiState of this composition; it is rebuilt on each
    // recomposition with the lambdas that call it.
    fun buildTrackingParams(clickName: String? = null, extraParams: Map<String, Any> = emptyMap()): Map<String, Any> =
        avatarPanelParams(uiState, projectId, clickName, extraParams)


    // A tap on the sheet's own body only clears focus, which hides the keyboard when it is up. The
    // sheet's background is drawn after statusBarsPadding so it starts below the status bar.
    // imePadding comes after navigationBarsPadding, which has already consumed the navigation-bar
    // inset, so the sheet is lifted only by the part of the keyboard above that bar.
    Column(
        modifier = Modifier
            .debounceClick(onClick = {
                if (effectiveImeVisible) {
                    focusManager.clearFocus()
                }
            })
            .fillMaxWidth()
            .statusBarsPadding()
            .background(
                AppTheme.colors.backgroundPrimary,
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .navigationBarsPadding()
            .imePadding()
            .padding(bottom = 12.dp)
    ) {
        // The title switches between the "add" and "edit" text. It counts as empty only with no
        // styles and an empty image path; saved images do not affect it.
        val isEmpty = uiState.styles.isEmpty() && uiState.roleImage.path.isEmpty()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
        ) {
            Text(
                text = if (isEmpty) {
                    stringResource(Resource.string.home_ai_add_ref_image)
                } else {
                    stringResource(Resource.string.home_ai_edit_ref_image)
                },
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.W500
            )
            // The close button logs the click and sets the dismiss flag. The parent's effect then
            // runs the animated hide.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .debugTestTag("story_character_edit_close_button")
                    .background(AppTheme.colors.fillSecondary, CircleShape)
                    .padding(6.dp)
                    .debounceClick(enabled = true, onClick = {
                        onTrackEvent?.invoke("avatar_panel_click", buildTrackingParams("close"))
                        isDismissRequested = true
                    })
            ) {
                Icon(
                    painter = rememberVectorPainter(Icons.Default.Close),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppTheme.colors.textPrimary
                )
            }
        }

        // With 80dp side padding and a 0.75 ratio, a 360dp-wide sheet gives a 200dp-wide preview
        // that is 266.7dp tall. With the keyboard up, weight(1f, fill = false) lets the preview
        // shrink to the height that is left, and the width then follows from that height.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 80.dp)
                .then(
                    if (effectiveImeVisible) {
                        Modifier
                            .weight(1f, fill = false)
                            .aspectRatio(0.75f, matchHeightConstraintsFirst = true)
                    } else {
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.75f)
                    }
                )
                .clip(RoundedCornerShape(28.dp))
                .background(AppTheme.colors.fillSecondary)
        ) {
            // The preview shows one of three states: a label for NoImage, the photo with a delete
            // button when a path is set, or an empty tap target that starts an upload.
            if (uiState.selection == NoImage) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(Resource.string.home_ai_no_ref_image),
                        color = AppTheme.colors.textTertiary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            } else if (uiState.roleImage.path.isNotBlank()) {
                Box(modifier = Modifier.fillMaxSize()) {
                    EnhancedPhotoCard(
                        Modifier.fillMaxSize(),
                        uiState.roleImage,
                        16.dp,
                        AppTheme.colors.fillSecondary
                    )
                    // The delete button checks the flow's current selection directly and appears
                    // only for a style or saved-image selection. It is disabled while saving.
                    val currentSelection = viewModel._state.value.selection
                    if (currentSelection is ImageSource.StyleImage || currentSelection is ImageSource.SavedImage) {
                        Box(
                            modifier = Modifier
                                .padding(top = 12.5.dp, end = 12.5.dp)
                                .align(Alignment.TopEnd)
                                .background(AppTheme.colors.backgroundOverlay, CircleShape)
                                .padding(4.5.dp)
                                .debounceClick(enabled = !uiState.isSaving, onClick = {
                                    onTrackEvent?.invoke("avatar_panel_click", buildTrackingParams("delete_image"))
                                    showDeleteConfirm = true
                                })
                        ) {
                            Icon(
                                painter = painterResource(id = Resource.drawable.icon_story_delete_black),
                                contentDescription = "删除形象",
                                modifier = Modifier.size(18.dp),
                                tint = AppTheme.colors.iconOnOverlay
                            )
                        }
                    }
                }
            } else {
                // The empty preview logs the click, reports the role name from modifyRoleData (or
                // an empty string), and then opens the album picker once storage permission is
                // held or granted.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .debounceClick(enabled = !uiState.isSaving, onClick = {
                            onTrackEvent?.invoke("avatar_panel_click", buildTrackingParams("empty_upload_image"))
                            val roleName = viewModel.modifyRoleData?.role?.name ?: ""
                            viewModel.onUploadPhotoClicked?.invoke(roleName)
                            requestAlbumPermission { launchAlbumPicker() }
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = Resource.drawable.icon_ai_creator_add_role),
                        contentDescription = "添加图片",
                        modifier = Modifier.size(36.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary)
                    )
                }
            }
        }

        // The gallery leaves composition entirely while its height is 0, for example while the
        // keyboard rises. It also stays out when there are no styles and no saved images.
        if ((uiState.styles.isNotEmpty() || uiState.savedImages.isNotEmpty()) && galleryHeight > 0.dp) {
            // The bottom-aligned box holds the 24dp spacer and the 64dp row at full height. The
            // graphicsLayer alpha fades them without another layout pass.
            Box(
                modifier = Modifier.height(galleryHeight),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(modifier = Modifier.graphicsLayer { alpha = galleryAlpha }) {
                    Spacer(modifier = Modifier.height(24.dp))
                    // Gallery cells stop responding while saving or while the keyboard is up, so a
                    // tap then only dismisses the keyboard.
                    GallerySelectionRow(
                        styles = uiState.styles,
                        images = uiState.savedImages,
                        selectImageType = uiState.selection,
                        enabled = !uiState.isSaving && !effectiveImeVisible,
                        onAddClick = {
                            onTrackEvent?.invoke("avatar_panel_click", buildTrackingParams("upload_image"))
                            val roleName = viewModel.modifyRoleData?.role?.name ?: ""
                            viewModel.onUploadPhotoClicked?.invoke(roleName)
                            requestAlbumPermission { launchAlbumPicker() }
                        },
                        onImageClick = { index, position ->
                            trackPickImage(onTrackEvent, viewModel, uiStateRef, projectId, index, position)
                        },
                        onNoImageClick = {
                            onTrackEvent?.invoke("avatar_panel_click", buildTrackingParams("disable"))
                            viewModel._state.update {
                                // Choosing no image clears the preview to an empty ImageData; the
                                // done check still accepts this because it tests for NoImage.
                                it.copy(roleImage = ImageData(), selection = NoImage)
                            }
                        },
                        onStyleClick = { index, position ->
                            trackPickStyle(onTrackEvent, viewModel, uiStateRef, projectId, index, position)
                        },
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Each edit strips leading whitespace and writes the name straight into the state flow.
        // The field becomes read-only while saving.
        SafeBasicTextField(
            value = uiState.name,
            onValueChange = { viewModel._state.update { state -> state.copy(name = it.trimStart()) } },
            modifier = Modifier
                .debugTestTag("story_character_edit_name_input")
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(56.dp),
            readOnly = uiState.isSaving,
            textStyle = TextStyle(
                color = AppTheme.colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start
            ),
            singleLine = true,
            maxLines = 1,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.fillSecondary, RoundedCornerShape(28.dp))
                        .padding(start = 16.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = Resource.drawable.home_icon_pen),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = AppTheme.colors.textPrimary
                    )
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .fillMaxSize()
                            .align(Alignment.CenterVertically)
                            .weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        innerTextField()
                        // The placeholder is drawn in the same box as the text field, over it, and
                        // only while the name is empty.
                        if (uiState.name.isEmpty()) {
                            Text(
                                text = stringResource(Resource.string.home_ai_who_is_this),
                                color = AppTheme.colors.textTertiary,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                    }
                    // The counter shows the current length against 20; for example, a 21-character
                    // name shows "21/20" in the error colour.
                    Text(
                        text = uiState.name.length.toString() + "/20",
                        modifier = Modifier.padding(start = 12.dp),
                        color = if (uiState.name.length > 20) {
                            AppTheme.colors.textError
                        } else {
                            AppTheme.colors.textTertiary
                        },
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Done is enabled only with a non-empty name and either an explicit NoImage choice or a
        // non-empty image path. For example, name "A" with a SavedImage selection whose path is
        // empty disables it.
        val canComplete = uiState.name.isNotEmpty() &&
            (uiState.selection == NoImage || uiState.roleImage.path.isNotEmpty())
        // The label switches to the saving text with a spinner while isSaving is set, and its
        // colour follows canComplete.
        BottomButton(
            Modifier
                .debugTestTag("story_character_edit_confirm_button")
                .padding(start = 24.dp, top = 12.dp, end = 24.dp),
            canComplete,
            true,
            stringResource(Resource.string.home_ai_done),
            onClick = ComposeThunk(onTrackEvent, modifyRoleData, viewModel, projectId, uiStateRef, 6) as () -> Unit
        ) {
            Row {
                Text(
                    text = if (uiState.isSaving) {
                        stringResource(Resource.string.home_ai_saving)
                    } else {
                        stringResource(Resource.string.home_ai_done)
                    },
                    color = if (canComplete) AppTheme.colors.textOnButton else AppTheme.colors.textTertiary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600
                )
                if (uiState.isSaving) {
                    LoadingIcon(
                        modifier = Modifier.padding(start = 2.dp),
                        color = AppTheme.colors.textOnButton,
                        size = 24.dp
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun ModifyRoleDialogPreview() {
    ModifyRoleDialog(
        projectId = "",
        modifyRoleData = ModifyRoleData(
            RoleItem(),
            0,
            listOf(),
            listOf()
        ),
        onModifyRoleSuccess = {},
        onAvatarImageUploaded = {},
        onUploadPhotoClicked = {},
        onSelectImage = null,
        onAnalytics = null,
        onDismiss = {},
    )
}

/**
 * Runs the action at once if partial read-storage access is already granted. Otherwise it requests
 * STORAGE and runs the action only on a grant; a denial does nothing.
 */
private fun requestAlbumPermission(onGranted: () -> Unit) {
    if (PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)) {
        onGranted()
        return
    }
    PermissionProxy.requestPermissions(arrayOf(PermissionType.STORAGE)) { granted ->
        if (granted) {
            onGranted()
        }
    }
}

/**
 * Builds the common panel event map. click_name is included only when given, and extraParams are
 * added last, so they replace any key of the same name; for example, extraParams with project_id
 * "p2" overrides the projectId argument.
 */
internal fun avatarPanelParams(uiState: ModifyRoleState, projectId: String, clickName: String? = null, extraParams: Map<String, Any> = emptyMap()): Map<String, Any> =
        buildMap {
            put("avatar_id", uiState.name)
            if (clickName != null) {
                put("click_name", clickName)
            }
            put("project_id", projectId)
            putAll(extraParams)
        }

/**
 * Logs the click, reports the role name from roleSelection (or an empty string), and then passes
 * the ActionLambda built from the same arguments to the permission check. It always returns Unit.
 */
internal fun onUploadClick(clickName: String, onTrackEvent: ((String, Map<String, Any>) -> Unit)?, viewModel: ModifyRoleViewModel, projectId: String, uiState: State<ModifyRoleState>, onAnalytics: ((AlbumPickerInitParam) -> Unit)?, onSelectImage: ((RoleCropInitParam) -> Unit)?): Any {
    onTrackEvent?.invoke("avatar_panel_click", avatarPanelParams(uiState.value, projectId, clickName))
    val roleName = viewModel.roleSelection?.selectRoleItem?.name ?: ""
    viewModel.onUploadPhotoClicked?.invoke(roleName)
    requestAlbumPermission(ActionLambda(onAnalytics, onSelectImage, viewModel, projectId, uiState, 0) as () -> Unit)
    return Unit
}

// The private gallery cells, for the recompose entries of ModifyRoleImagesKt.
@Composable
internal fun gallerySavedImageCell(data: ImageData, isSelected: Boolean, enabled: Boolean, onClick: () -> Unit) =
    GallerySavedImageItem(data, isSelected, enabled, onClick)

/**
 * This overload takes a ready-made preview model, as the style cells do.
 */
@Composable
internal fun gallerySavedImageCell(previewModel: Any, isSelected: Boolean, enabled: Boolean, onClick: () -> Unit) =
    GallerySavedImageItem(previewModel = previewModel, isSelected = isSelected, enabled = enabled, onClick = onClick)

/**
 * Exposes the private add cell with its selected flag.
 */
@Composable
internal fun galleryAddCell(isSelected: Boolean, enabled: Boolean, onClick: () -> Unit) =
    GalleryAddButton(isSelected, enabled, onClick)

/** Reads the dialog's close-requested state. */
@Suppress("UNCHECKED_CAST")
fun isRoleDialogCloseRequested(state: MutableState<*>): Boolean = (state as MutableState<Boolean>).value

/** Reads the dialog's closing state. */
@Suppress("UNCHECKED_CAST")
fun isRoleDialogClosing(state: MutableState<*>): Boolean = (state as MutableState<Boolean>).value
