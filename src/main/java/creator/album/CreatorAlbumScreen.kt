package creator.album

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import album.DensityStateDispatch
import app.ui.MonitorScreenHeight
import app.zendario.imagestate.MappingLambda
import mellazo.typing.ForwardingFunction1
import util.ScreenSize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.album.widget.CreatorAlbumHeader
import app.album.widget.CreatorAlbumLoadingCardSingletons
import app.album.widget.CreatorAlbumSelectMoreItem
import app.album.widget.CreatorCameraItem
import app.analytics2.PageTracker
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionProxy
import app.analytics2.rememberPageTracker
import app.creator.param.SelroToInitParam
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import gallery.MediaStoreFile
import theme.AppTheme

/** Stable grid key of a photo. */
internal fun photoKey(file: MediaStoreFile): Any = "photo_${file.mediaId}"

/**
 * The album page of the creation entry: the mode header (photo / template / text), the folder
 * switch, a camera cell and the photo grid. Picking a photo hands it, checked against MediaStore
 * and measured, to [onImageSelected]; the camera cell opens the in-app camera ([onAlbumPage]);
 * [cameraPage] runs before the header banner navigates away.
 */
@Composable
fun CreatorAlbumScreen(
    initParam: SelroToInitParam,
    viewModel: CreatorAlbumViewModel,
    onImageSelected: (ImageData) -> Unit,
    onAlbumPage: () -> Unit,
    memePage: () -> Unit,
    textPage: () -> Unit,
    cameraPage: () -> Unit,
) {
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    val pageTracker = rememberPageTracker("creator_entry", initParam.source)
    val trackParams = remember(initParam) {
        mapOf(
            "creator_entrance" to initParam.customEntranceInfo.customEntrance,
            "enter_creator_id" to initParam.customEntranceInfo.enterCreatorId,
        )
    }
    val currentOnImageSelected by rememberUpdatedState(onImageSelected)
    DisposableEffect(viewModel) {
        viewModel.onFolderSelected = { data -> currentOnImageSelected(data as ImageData) }
        onDispose { RouteThunk(viewModel, 1).invoke() }
    }
    // Thumbnails are decoded at a third of the measured width (DensityStateDispatch case 1), which
    // also keeps the navigation bar's height as the space under the grid's last row.
    val density = LocalDensity.current
    val cellSize = remember { mutableStateOf(ScreenSize.screenWidth() / 3) }
    val bottomSpace = remember { mutableStateOf(0.dp) }
    @Suppress("UNCHECKED_CAST")
    MonitorScreenHeight(remember(density) { DensityStateDispatch(density, cellSize, bottomSpace, 1) as (Int, Int, Int, Int) -> Unit })
    @Suppress("UNCHECKED_CAST")
    DisposableEffect(Unit, effect = ForwardingFunction1(bottomSpace, 4) as DisposableEffectScope.() -> DisposableEffectResult)
    val gridState = rememberLazyGridState()

    // Asks for the next page once the last ten cells come into view.
    val hasMoreState = rememberUpdatedState(uiState.hasMore)
    LaunchedEffect(gridState, viewModel, block = LoadMoreCollector(gridState, viewModel, hasMoreState))
    LaunchedEffect(gridState, viewModel, block = FirstVisibleItemCollector(gridState, viewModel))
    // A new scroll request (folder switch, reset) moves the grid.
    LaunchedEffect(uiState.scrollPosition) {
        if (uiState.scrollPosition.timestamp > 0) {
            gridState.scrollToItem(uiState.scrollPosition.index, uiState.scrollPosition.offset)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding(),
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            state = gridState,
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            item(
                key = "creator_album_header",
                span = MappingLambda(26) as androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan,
                content = ScreenContent(initParam, pageTracker, trackParams, memePage, textPage, cameraPage, uiStateState, 0) as @Composable LazyGridItemScope.() -> Unit,
            )
            item(key = "creator_album_folder_bar", span = MappingLambda(29) as androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan) {
                FolderBar(
                    title = uiState.currentFolder?.name ?: stringResource(HomeStringIds.home_creator_album_recent),
                    expanded = uiState.isAlbumFolderShow,
                    onClick = { viewModel.handleScrollRequest() },
                )
            }
            item(key = "creator_album_camera", span = creator.album.ItemMapper(1) as androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan) {
                val onCameraCell = remember(onAlbumPage) { ParamThunk(pageTracker, trackParams, onAlbumPage, 0) as () -> Unit }
                CreatorCameraItem(Modifier.debugTestTag("entry_camera_cell").debounceClick(onClick = onCameraCell))
            }
            if (!uiState.hasFullReadPermission) {
                item(key = "creator_album_select_more", span = creator.album.ItemMapper(2) as androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan) {
                    CreatorAlbumSelectMoreItem(
                        Modifier.debugTestTag("entry_album_permission").debounceClick(onClick = remember(viewModel) { RouteThunk(viewModel, 0) as () -> Unit }),
                    )
                }
            }
            if (uiState.isLoading && uiState.images.isEmpty()) {
                items(count = 12, key = creator.album.ItemMapper(6) as (Int) -> Any) { with(CreatorAlbumLoadingCardSingletons) { LoadingCard(it) } }
            }
            val images = uiState.images
            val photoCell = AlbumGridItemContent(images, pageTracker, trackParams, uiStateState, viewModel, cellSize)
            @Suppress("UNCHECKED_CAST")
            items(
                count = images.size,
                key = ListItemMapper(MappingLambda(27) as (Any?) -> Any?, images) as (Int) -> Any,
                contentType = NullKeyLambda,
            ) { index -> photoCell(this, index) }
            item(
                key = "creator_album_bottom_space",
                span = creator.album.ItemMapper(0) as androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan,
                content = GridItemContent(bottomSpace, 12f) as @Composable LazyGridItemScope.() -> Unit,
            )
        }

        // The folder list covers the grid below the header while it is open.
        AnimatedVisibility(visible = uiState.isAlbumFolderShow, enter = fadeIn(), exit = fadeOut()) {
            val listState = rememberLazyListState()
            // The rows ask for their covers only while the list is not being flung.
            val isScrolling = remember { mutableStateOf(false) }
            LaunchedEffect(listState, block = ScrollStateCollector(listState, isScrolling))
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().background(AppTheme.colors.surface),
            ) {
                item(key = "folder_all_photos") {
                    FolderBar(
                        title = stringResource(HomeStringIds.home_creator_album_recent),
                        expanded = true,
                        onClick = { viewModel.selectFolder(0, null) },
                    )
                }
                val folders = uiState.albumFolders
                val folderRow = AlbumFolderItemContent(folders, viewModel, isScrolling)
                items(count = folders.size, key = { folders[it].bucketId }, contentType = FolderItemContentType(folders)) { index ->
                    folderRow(this, index)
                }
            }
        }
    }
}

/** The grid's header cell: the mode buttons, each tracked as a click before it navigates. */
@Composable
fun photoHeader(
    initParam: SelroToInitParam,
    pageTracker: PageTracker,
    trackParams: Map<String, Any?>,
    memePage: () -> Unit,
    textPage: () -> Unit,
    cameraPage: () -> Unit,
    uiState: androidx.compose.runtime.State<CreatorAlbumUiState>,
    scope: LazyGridItemScope,
): Any {
    CreatorAlbumHeader(
        uiState.value.headData, initParam,
        remember(memePage) { ParamThunk(pageTracker, trackParams, memePage, 2) as () -> Unit },
        remember(textPage) { ParamThunk(pageTracker, trackParams, textPage, 3) as () -> Unit },
        remember(cameraPage) { ParamThunk(pageTracker, trackParams, cameraPage, 1) as () -> Unit },
    )
    return Unit
}

/** The current folder's name with an arrow; tapping opens or closes the folder list. */
@Composable
private fun FolderBar(title: String, expanded: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .debugTestTag("entry_album_folder")
            .debounceClick(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W600)
        Spacer(Modifier.width(4.dp))
        Image(
            painter = painterResource(HomeDrawableIds.home_icon_entry_arrow_down),
            contentDescription = null,
            modifier = Modifier.size(16.dp).rotate(if (expanded) 180f else 0f),
        )
    }
}

/** Setter of the screen's visibility flag. */
internal fun setScreenFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// The bodies of the album page's callbacks (RouteThunk, ParamThunk); each hands Unit back to its thunk.

/** The "select more" cell asks for (partial) photo access. */
fun onHandlePartialPermission(viewModel: CreatorAlbumViewModel): Unit? = viewModel.handlePartialPermissionRequest()

/** The page leaves: picked photos no longer go to its callback. */
fun onDisposeCleanup(viewModel: CreatorAlbumViewModel): Unit? {
    viewModel.onFolderSelected = null
    return Unit
}

/** Opens the system settings to grant photo access. */
fun onJumpToSettings(viewModel: CreatorAlbumViewModel): Unit? = PermissionProxy.gotoSetting(PermissionType.READ_STORAGE)

/** Asks again for partial photo access. */
fun onPartialPermission(viewModel: CreatorAlbumViewModel): Unit? = viewModel.handlePartialPermissionRequest()

/** Loads the photos again after a failed load. */
fun onRetryLoad(viewModel: CreatorAlbumViewModel): Unit? = viewModel.refreshImages()

fun onLoadMoreImages(viewModel: CreatorAlbumViewModel): Unit? = viewModel.loadMoreImages()

/** The camera cell: reports the click, then opens the in-app camera. */
fun onCameraCellClick(tracker: PageTracker, params: Map<String, Any?>, onClick: () -> Unit): Unit? {
    tracker.trackPageClick("camera", params)
    onClick()
    return Unit
}

/** The header's camera banner: reports the click before it navigates away. */
fun onCameraClick(tracker: PageTracker, params: Map<String, Any?>, onClick: () -> Unit): Unit? {
    tracker.trackPageClick("shoot", params)
    onClick()
    return Unit
}

fun onMemeClick(tracker: PageTracker, params: Map<String, Any?>, onClick: () -> Unit): Unit? {
    tracker.trackPageClick("meme", params)
    onClick()
    return Unit
}

fun onTextModeClick(tracker: PageTracker, params: Map<String, Any?>, onClick: () -> Unit): Unit? {
    tracker.trackPageClick("text", params)
    onClick()
    return Unit
}

/** Space under the grid's last row: [padding] dp and the measured [bottomSpace]. */
@Composable
fun spacerItem(padding: Float, bottomSpace: MutableState<Dp>, scope: LazyGridItemScope): Any {
    Spacer(Modifier.fillMaxWidth().height(padding.dp + bottomSpace.value))
    return Unit
}

/** A third of the measured width is the cell size; the navigation bar's height is the grid's bottom space. */
fun onGridSizeChanged(density: Density, cellSize: MutableState<Int>, bottomSpace: MutableState<Dp>, width: Int, height: Int, statusBarHeight: Int, navigationBarHeight: Int): Any {
    cellSize.value = width / 3
    bottomSpace.value = with(density) { navigationBarHeight.toDp() }
    return Unit
}

/** The measured width, and the height left between the status bar and the navigation bar. */
fun onScreenSizeChanged(density: Density, screenWidth: MutableState<Int>, screenHeight: MutableState<Dp>, width: Int, height: Int, statusBarHeight: Int, navigationBarHeight: Int): Any {
    screenWidth.value = width
    screenHeight.value = with(density) { (height - statusBarHeight - navigationBarHeight).toDp() }
    return Unit
}

/** Span of the header and folder bar items: the whole row. */
fun fullSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)

/** Span of a single grid cell. */
fun singleSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(1)

/** Span of a photo cell. */
fun cellSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(1)


// MappingLambda kinds 26, 28 and above: the header, the permission row and the title take a
// whole row.
fun headerSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)

fun permissionSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)

fun titleSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)

/** The measured space under the grid is kept in [state] while the screen is shown, and set back to zero when it leaves (ResetDpOnDispose). */
fun observeSize(state: androidx.compose.runtime.MutableState<Dp>, scope: androidx.compose.runtime.DisposableEffectScope): androidx.compose.runtime.DisposableEffectResult = ResetDpOnDispose(state)

/** Restart of [CreatorAlbumScreen] with its captured arguments (ComposeThunk type 0). */
fun screenContent(initParam: SelroToInitParam, viewModel: CreatorAlbumViewModel, onImageSelected: (ImageData) -> Unit, onAlbumPage: () -> Unit, memePage: () -> Unit, textPage: () -> Unit, cameraPage: () -> Unit, changed: Int, default: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    val content: @Composable () -> Unit = { CreatorAlbumScreen(initParam, viewModel, onImageSelected, onAlbumPage, memePage, textPage, cameraPage) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
