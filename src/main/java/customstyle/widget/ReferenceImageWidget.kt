/*
 * Builds a full-screen picker for choosing several reference images from the device album.
 * ReferenceImageScreen stacks a title bar, the album grid, a row of picked thumbnails and a bottom
 * bar with the confirm button. It keeps no selection or folder state of its own: it reads both
 * from its parameters and reports every tap through callbacks, so a tap only shows once the caller
 * passes in an updated selectedImages. SelectedImagesRow scrolls to its end when the list grows,
 * and handleImageSelection holds the maxCount rule for a grid tap. Several small top-level
 * functions just pass their arguments on to a composable or callback.
 */
package customstyle.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import colorutil.tint
import app.ui.ClickDebounce
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.audiocache.clipRounded
import androidx.activity.compose.BackHandler
import androidx.lifecycle.compose.LifecycleResumeEffect
import theme.AppTheme
import gallery.AlbumFolder
import gallery.MediaStoreFile
import album.AlbumDataState
import album.widget.AlbumGridContent
import album.widget.AlbumImageItem
import image.DownloadModelProvider
import com.callelor.moment.common.R.drawable as DrawableIds
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem

/**
 * Height in dp of the picked-thumbnail row; with items centred vertically, each 56dp thumbnail
 * gets (68 - 56) / 2 = 6dp above and below.
 */
private const val SELECTED_ROW_HEIGHT = 68
/**
 * Side in dp of each picked thumbnail's square box; its 20dp remove button sits inside this box,
 * 2dp in from the top-right corner.
 */
private const val SELECTED_THUMB_SIZE = 56
/**
 * Title bar height in dp; the 36dp close and folder buttons are centred vertically inside it,
 * leaving 4dp above and below.
 */
private const val TITLE_BAR_HEIGHT = 44

/** 多参考图选择页：标题栏 + 相册网格 + 已选行 + 底部栏 */
@Composable
fun ReferenceImageScreen(
    selectedImages: List<CustomStyleItem>,
    maxCount: Int,
    albumDataState: AlbumDataState,
    albumFolders: List<AlbumFolder>,
    selectedFolder: AlbumFolder?,
    isFolderExpanded: Boolean,
    onImageSelect: (MediaStoreFile) -> Unit,
    onImageDeselect: (String) -> Unit,
    onLoadMore: () -> Unit,
    onFolderSelect: (AlbumFolder) -> Unit,
    onToggleFolder: () -> Unit,
    onFolderCoverRequest: (AlbumFolder) -> Unit,
    isLoading: Boolean = false,
    primaryLabel: String = "",
    onPrimaryAction: () -> Unit,
    onNavigateBack: () -> Unit,
    onResume: (() -> Unit)? = null,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.roundToPx() }
    // Grid thumbnails are a third of the screen width in pixels, not dp, using integer division: a
    // 1080px screen gives 360px and a 1081px screen also gives 360px. The same value goes to
    // AlbumGridContent and to each AlbumImageItem.
    val thumbSize = screenWidthPx / 3

    // Calls onResume each time the screen's lifecycle reaches resumed, including the first time it
    // appears; with the Unit key, recomposition does not restart the effect, and nothing runs on
    // pause.
    LifecycleResumeEffect(Unit) {
        onResume?.invoke()
        onPauseOrDispose {}
    }

    // The two handlers have opposite enabled flags, so exactly one is active: back first closes an
    // open folder list, and only a back press with the list closed leaves the screen.
    BackHandler(enabled = isFolderExpanded) { onToggleFolder() }
    BackHandler(enabled = !isFolderExpanded) { onNavigateBack() }

    // True once the selected count reaches maxCount, e.g. 3 of 3; a maxCount of 0 or less makes
    // the screen full from the start. It dims unselected grid items and is handed on with every
    // grid tap.
    val isFull = selectedImages.size >= maxCount

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // 标题栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(TITLE_BAR_HEIGHT.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The shadow is added before the clip, so the circular clip does not cut off the
                // 8dp shadow drawn around the 36dp button.
                Box(
                    modifier = ClickDebounce.debounceClick(
                        modifier = Modifier
                            .size(36.dp)
                            .shadow(
                                elevation = 8.dp,
                                shape = CircleShape,
                                ambientColor = AppTheme.colors.shadow.copy(alpha = 0.08f),
                            )
                            .clip(CircleShape)
                            .background(AppTheme.colors.primary),
                        onClick = { onNavigateBack() },
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(id = DrawableIds.common_icon_close),
                        contentDescription = "关闭",
                        modifier = Modifier.size(20.dp),
                        tint = AppTheme.colors.textPrimary,
                    )
                }
                Text(
                    text = stringResource(HomeStringIds.home_ai_add_ref_image),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                )
            }
            // Folder switch pill; the 16dp horizontal padding comes after the background in the
            // modifier chain, so the circular fill also covers the padding around the label and
            // arrow.
            Row(
                modifier = ClickDebounce.debounceClick(
                    modifier = Modifier
                        .shadow(
                            elevation = 8.dp,
                            shape = CircleShape,
                            ambientColor = AppTheme.colors.shadow.copy(alpha = 0.08f),
                        )
                        .background(AppTheme.colors.primary, CircleShape)
                        .height(36.dp),
                    onClick = { onToggleFolder() },
                ).padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // A null selectedFolder shows the recent-album label instead of a folder name.
                Text(
                    text = selectedFolder?.name ?: stringResource(HomeStringIds.home_creator_album_recent),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                )
                // The arrow points up while the folder list is open and down while it is closed,
                // tinted to the primary text colour.
                Image(
                    painter = painterResource(
                        id = if (isFolderExpanded) HomeDrawableIds.home_icon_entry_arrow_up else HomeDrawableIds.home_icon_entry_arrow_down
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    colorFilter = tint(AppTheme.colors.textPrimary),
                )
            }
        }

        // 网格区
        Box(
            modifier = Modifier.weight(1f),
        ) {
            // Folder listing, paging and expansion go to AlbumGridContent; itemContent only
            // decides each picture's selection look. A picture counts as selected when its file
            // path matches a picked item, and its badge is its 1-based place in selectedImages, so
            // the third picked picture shows "3" and unpicked ones show "". Pictures are dimmed
            // only when the selection is full and they are not in it. Matching scans
            // selectedImages for each grid item.
            AlbumGridContent(
                images = albumDataState.images,
                isLoading = albumDataState.isLoading,
                hasMore = albumDataState.hasMore,
                albumFolders = albumFolders,
                selectedFolder = selectedFolder,
                isFolderExpanded = isFolderExpanded,
                thumbSize = thumbSize,
                onLoadMore = onLoadMore,
                onFolderSelect = onFolderSelect,
                onToggleFolder = onToggleFolder,
                onFolderCoverRequest = onFolderCoverRequest,
                itemContent = { _, img ->
                    val idx = selectedImages.indexOfFirst { it.file.path == img.file.path }
                    val selected = idx >= 0
                    AlbumImageItem(
                        itemSize = thumbSize,
                        imageFile = img,
                        isMultiSelect = true,
                        selectIndex = if (selected) "${idx + 1}" else "",
                        dimmed = isFull && !selected,
                        onClick = { BooleanThunk(isFull, selected, onImageSelect, img).invoke() },
                    )
                },
            )
        }

        // 已选缩略图行
        SelectedImagesRow(
            selectedImages = selectedImages,
            onImageDeselect = onImageDeselect,
        )

        // 底部栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .windowInsetsPadding(WindowInsets.navigationBars),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Hint text with maxCount filled into the string resource.
            Text(
                text = stringResource(HomeStringIds.home_style_multi_ref_hint, maxCount),
                color = AppTheme.colors.textSecondary,
                fontSize = 13.sp,
            )
            // Confirm works only with at least one picked image and no load in progress. The same
            // flag sets both the button colour and the enabled state of its click.
            val canConfirm = selectedImages.isNotEmpty() && !isLoading
            Box(
                modifier = ClickDebounce.debounceClick(
                    modifier = Modifier
                        .height(48.dp)
                        .clipRounded(999)
                        .background(if (canConfirm) AppTheme.colors.textPrimary else AppTheme.colors.buttonDisabled),
                    onClick = onPrimaryAction,
                    enabled = canConfirm,
                ).padding(horizontal = 32.dp),
                contentAlignment = Alignment.Center,
            ) {
                // While loading, a 20dp spinner replaces the label, and the disabled button cannot
                // fire onPrimaryAction again.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = AppTheme.colors.primary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // The label colour depends only on whether anything is picked, not on
                    // canConfirm, because the label is hidden whenever isLoading is true.
                    Text(
                        text = primaryLabel,
                        color = if (selectedImages.isNotEmpty()) AppTheme.colors.primary else AppTheme.colors.textSecondary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                    )
                }
            }
        }
    }
}

/**
 * 已选参考图横向列表；每项右上角带关闭按钮，可单独移除。
 * @param selectedImages 当前已选参考图列表
 * @param onImageDeselect 移除回调，传入 CustomStyleItem.id
 */
@Composable
private fun SelectedImagesRow(
    selectedImages: List<CustomStyleItem>,
    onImageDeselect: (String) -> Unit,
) {
    // With nothing picked the row is not composed at all, so its 68dp space goes to the weighted
    // grid. The remembered scroll state and lastCount are dropped too. When the first image is
    // picked again, lastCount starts at 1 and no scroll runs.
    if (selectedImages.isEmpty()) return

    val listState = rememberLazyListState()
    // Size of the list when the effect last ran; comparing against it lets the row scroll only
    // when the list grows.
    val lastCount = remember { mutableIntStateOf(selectedImages.size) }

    // Restarts whenever the list size changes. Going from 2 to 3 items scrolls to index 2, while
    // going from 3 to 2 after a removal does not scroll. Either way the new size is stored, and
    // swapping one item for another at the same size starts no run.
    LaunchedEffect(selectedImages.size) {
        if (selectedImages.size > lastCount.intValue) {
            listState.animateScrollToItem(selectedImages.size - 1)
        }
        lastCount.intValue = selectedImages.size
    }

    // The 16dp horizontal content padding lines the first thumbnail up with the title bar's 16dp
    // inset; items are spaced 8dp apart.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(SELECTED_ROW_HEIGHT.dp),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = LazyListBuilder(selectedImages, 0, onImageDeselect) as LazyListScope.() -> Unit,
    )
}

// The selected-images row composed again with the same arguments ([changed] is the caller's mask).
@Composable
internal fun updateSelectedImagesRow(selectedImages: List<CustomStyleItem>, onImageDeselect: (String) -> Unit, changed: Int): Any {
    // Composes the row from its two list and callback arguments and returns Unit typed as Any.
    SelectedImagesRow(selectedImages, onImageDeselect)
    return Unit
}

/**
 * Gives the same result as updateSelectedImagesRow, which it calls with the same arguments.
 */
@Composable
internal fun rebuildSelectedImagesRow(selectedImages: List<CustomStyleItem>, onImageDeselect: (String) -> Unit, changed: Int): Any =
    updateSelectedImagesRow(selectedImages, onImageDeselect, changed)

/** A tap on an album picture: once the selection is full only a selected picture can be tapped (to
 *  drop it); otherwise the picture is handed on. */
internal fun handleImageSelection(isFull: Boolean, selected: Boolean, onImageSelect: (MediaStoreFile) -> Unit, img: MediaStoreFile): Any {
    // If maxCount is 3 and 3 images are picked, tapping an unpicked picture shows the limit toast
    // and onImageSelect is not called. Tapping a picked one, or any picture while fewer than 3 are
    // picked, calls onImageSelect, so the caller decides whether a tap on a picked picture removes
    // it.
    if (isFull && !selected) ToastUtils.shortToast(
        LocaleStrings.getString(HomeStringIds.home_style_ref_limit)
    ) else onImageSelect(img)
    // Returns Unit so the result fits the Any return type.
    return Unit
}

/**
 * This and the four functions below each call the given lambda once and return its Unit result
 * typed as Any, with no checks of their own.
 */
internal fun invokeRetryCallback(onRetry: () -> Unit): Any = onRetry()

internal fun invokeDismissCallback(onDismiss: () -> Unit): Any = onDismiss()

internal fun invokeCallback(callback: () -> Unit): Any = callback()

internal fun invokeImageCallback(onImage: () -> Unit): Any = onImage()

internal fun invokeFolderCallback(onFolder: () -> Unit): Any = onFolder()

/**
 * The key is the same id that onImageDeselect receives. Compose lazy lists need unique keys, so
 * two picked items with one id would make the row fail.
 */
fun getImageKey(item: CustomStyleItem): Any = item.id

/** The selected-images row's items: one thumbnail per image, each with its remove button. */
fun buildSelectedImagesItems(selectedImages: List<CustomStyleItem>, onImageDeselect: (String) -> Unit, scope: LazyListScope): Any {
    // Each picked item is a 56dp square holding the cropped image, with the remove button laid on
    // top at its top-end corner.
    with(scope) {
        items(
            items = selectedImages,
            key = chat.ui.DispatchFunction(10) as (CustomStyleItem) -> Any,
        ) { item ->
            Box(
                modifier = Modifier.size(SELECTED_THUMB_SIZE.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The image model comes from DownloadModelProvider for the item's file. Crop fills
                // the whole square, cutting off whatever does not fit, and the corners are rounded
                // by 8.
                AsyncImage(
                    model = DownloadModelProvider.getDownloadModel(item.file),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clipRounded(8),
                    contentScale = ContentScale.Crop,
                )
                // 右上角叉号按钮
                Box(
                    modifier = ClickDebounce.debounceClick(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(2.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(AppTheme.colors.badgeBackground),
                        onClick = { onImageDeselect(item.id) },
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    // A 12dp close icon centred in the 20dp badge circle; a tap reports item.id
                    // through onImageDeselect.
                    Icon(
                        painter = painterResource(id = DrawableIds.common_icon_close),
                        contentDescription = "删除",
                        modifier = Modifier.size(12.dp),
                        tint = AppTheme.colors.primary,
                    )
                }
            }
        }
    }
    // Returns Unit so the result fits the Any return type.
    return Unit
}

/** ReferenceImageScreen's restart: composes it again with the same arguments. */
fun updateReferenceImageScreen(
    selectedImages: List<CustomStyleItem>, maxCount: Int, albumDataState: AlbumDataState, albumFolders: List<AlbumFolder>,
    selectedFolder: AlbumFolder?, isFolderExpanded: Boolean, onImageSelect: (MediaStoreFile) -> Unit,
    onImageDeselect: (String) -> Unit, onLoadMore: () -> Unit, onFolderSelect: (AlbumFolder) -> Unit,
    onToggleFolder: () -> Unit, onFolderCoverRequest: (AlbumFolder) -> Unit, isLoading: Boolean, primaryLabel: String,
    onPrimaryAction: () -> Unit, onNavigateBack: () -> Unit, onResume: (() -> Unit)?,
    changed: Int, changed1: Int, default: Int, composer: androidx.compose.runtime.Composer, force: Int,
): Any {
    // Wraps a call to ReferenceImageScreen with every argument passed explicitly, including
    // isLoading, primaryLabel and onResume, so their defaults are not used here.
    val content: @Composable () -> Unit = {
        ReferenceImageScreen(
            selectedImages, maxCount, albumDataState, albumFolders, selectedFolder, isFolderExpanded, onImageSelect,
            onImageDeselect, onLoadMore, onFolderSelect, onToggleFolder, onFolderCoverRequest, isLoading, primaryLabel,
            onPrimaryAction, onNavigateBack, onResume,
        )
    }
    // The composable lambda is cast to a function taking the composer and an Int, then called with
    // changed with its lowest bit set.
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
