/*
 * Builds the album picker screen in Compose. It reads the picker's view model and that view
 * model's album repository, collects their flows as state, and chooses between a spinner, an
 * empty-photos message and a photo grid. The grid's header cells depend on storage permission, the
 * selected folder cover and the showCamera flag. Taps on cells, folders, the title and the
 * next-step button call back into the view model or repository, whose flows then recompose the
 * screen. The top-level functions after the screen hold the same callback bodies, cells and grid
 * spans as standalone functions, each handing back Unit.
 */
@file:JvmName("AlbumPickerKt")

package album

import gallery.AlbumFolder

import android.content.Context

import androidx.activity.compose.BackHandler
import com.callelor.moment.home.page.data.ImageData
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import section.SectionState
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.home.R
import kotlinx.coroutines.flow.update
import app.analytics2.rememberPageTracker
import app.theme.AppThemeScreen
import shadow.commonShadow
import theme.AppTheme
import theme.themeToTransTitleBg
import app.ui.MonitorLifecycle
import app.ui.MonitorScreenHeight
import app.ui.debounceClick
import app.ui.debugTestTag
import app.compose.widget.LoadingIcon
import dimens.AddStoryDimens as Dimens
import util.ScreenSize
import app.audiocache.plusDp
import util.findIndexOf
import album.widget.AlbumCameraItem
import album.widget.AlbumGridContent
import album.widget.AlbumImageItem
import album.widget.AlbumPermissionItem
import album.widget.AlbumTitleBar
import app.album.widget.CreatorAlbumSelectMoreItem
import app.album.widget.CreatorCameraItem
import follow.followBtnBg
import follow.followTextColor
import app.bridge.AlbumPickerInitParam

@Composable
public fun AlbumPickerScreen(initParam: AlbumPickerInitParam?) {
  // The page is tracked under "album_picker", with the source taken from initParam or an empty
  // string when initParam is null.
  rememberPageTracker("album_picker", initParam?.source ?: "")
  // viewModel() returns the instance scoped to the current owner, so every recomposition works on
  // the same view model and its albumRepository.
  val viewModel = viewModel<AlbumPickerViewModel>()
  val baseListViewModel = viewModel.albumRepository
  val uiState by viewModel.uiState.collectAsState()
  val uiStateFlow by baseListViewModel.uiStateFlow.collectAsState()
  // The loading flag is kept here as a State object as well as delegated, so the gesture handler
  // below can be handed the State and read its current value whenever it runs.
  val loadingState = baseListViewModel.loading.collectAsState()
  val loading by loadingState
  val folders by baseListViewModel.folders.collectAsState()
  val coverFiles by baseListViewModel.cover.collectAsState()
  val context = LocalContext.current
  val backDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
  // Comparing with true makes showCamera false both when initParam is null and when its flag is
  // false.
  val showCamera = initParam?.showCamera == true
  // The launcher is registered during composition; the TakePicture result's success flag goes to
  // onCameraResult together with the context.
  val cameraLauncher =
      rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
    viewModel.onCameraResult(context, success)
  }
  // Keyed on Unit, this effect runs once when the screen enters composition and is not repeated on
  // recomposition.
  LaunchedEffect(Unit) {
    viewModel.loadAlbums(initParam, context, backDispatcherOwner)
  }
  // Back is intercepted only while loading is true, and then it only clears the loading flag; when
  // loading is false, back falls through to the other handlers.
  BackHandler(loading) {
    baseListViewModel.mutableLoading.update { false }
  }
  // Each return to the foreground reads the storage permission again and refreshes the cover, so a
  // grant made in system settings shows without reopening the picker.
  MonitorLifecycle(onStateChanged = { isBackground ->
    if (!isBackground) {
      viewModel.mutableUiState.update {
        it.copy(hasPermission = PermissionProxy.hasPermissions(PermissionType.READ_STORAGE))
      }
      baseListViewModel.refreshCover(context)
    }
  })
  // Starts true, so the permission header stays hidden until AlbumGridContent reports false
  // through its callback.
  val hasAlbumDirState = remember { mutableStateOf(true) }
  var hasAlbumDir by hasAlbumDirState
  // Handed only to the gesture detector, which owns what it holds.
  val permissionDeniedState = remember { mutableFloatStateOf(0f) }
  // Starts false; it is also a pointerInput key, so any change to it restarts gesture detection.
  val hasCameraHardwareState = remember { mutableStateOf(false) }
  val hasCameraHardware by hasCameraHardwareState
  val density = LocalDensity.current
  // Stays 0.dp until MonitorScreenHeight first reports, and then holds 12dp plus the bottom inset.
  var viewportWidth by remember { mutableStateOf(0.dp) }
  // Before the first measurement, each cell is a third of the screen width, rounded down by
  // integer division.
  var photosPerCount by remember { mutableStateOf(ScreenSize.screenWidth() / 3) }
  MonitorScreenHeight { width, _, _, bottomHeight ->
    photosPerCount = width / 3
    viewportWidth = plusDp(12.dp, with(density) { bottomHeight.toDp() })
  }

  AppThemeScreen {
    // The pointerInput keys include loading and hasCameraHardware, so the gesture block is
    // cancelled and restarted whenever either value changes.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .pointerInput(Unit, loading, hasCameraHardware) {
                  // Gesture handling on the whole picker area
                  detectAlbumGridGestures(
                      loadingState,
                      hasCameraHardwareState,
                      viewModel,
                      hasAlbumDirState,
                      permissionDeniedState,
                  )
                },
    ) {
      Box(
          modifier = Modifier.statusBarsPadding().fillMaxSize(),
      ) {
        // The branches are tested in order. Loading wins even when the image list is empty. The
        // empty message needs permission, so without permission the grid branch runs and shows the
        // permission cells instead.
        when {
          uiStateFlow.isLoading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
              LoadingIcon(
                  modifier = Modifier.align(Alignment.Center),
                  color = AppTheme.colors.primary,
              )
            }
          }

          uiStateFlow.images.isEmpty() && uiState.hasPermission -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
              Text(
                  text = stringResource(R.string.home_album_no_photos),
                  color = AppTheme.colors.primary,
                  fontSize = 17.sp,
                  fontWeight = FontWeight.W500,
              )
            }
          }

          else -> {
            // Only with permission is the grid pushed below the title bar; without it, the
            // permission cell carries its own titleBarHeight top padding.
            val topPadding =
                if (uiState.hasPermission) plusDp(12.dp, Dimens.titleBarHeight) else 0.dp
            // In multi-select mode the bottom padding also leaves room for the next-step button,
            // so the last row is not hidden behind it.
            val bottomPadding =
                if (uiState.multiSelect) {
                  plusDp(12.dp, Dimens.bottomButtonHeight + viewportWidth)
                } else {
                  viewportWidth
                }
            val folderTopPadding = plusDp(12.dp, Dimens.titleBarHeight)
            // The header exists only when permission is missing and AlbumGridContent has reported
            // that there is no album directory; otherwise null is passed.
            val permissionHeader: (@Composable () -> Unit)? =
                if (!uiState.hasPermission && !hasAlbumDir) {
                  {
                    AlbumPermissionItem(
                        Modifier.debugTestTag("album_open_settings_button")
                            .background(AppTheme.colors.background)
                            .padding(top = Dimens.titleBarHeight)
                            .debounceClick { viewModel.openPermissionSettings() },
                    )
                  }
                } else {
                  null
                }
            // With showCamera the camera and select cells take a single grid cell
            val cameraHeaderItems: (LazyGridScope.() -> Unit)? =
                if (showCamera) {
                  {
                    // The single-column camera cell comes first only when the camera is enabled
                    // and no folder cover is selected.
                    if (uiState.cameraEnabled && coverFiles == null) {
                      item(key = "camera_item_first", span = { GridItemSpan(1) }) {
                        CreatorCameraItem(
                            Modifier.debugTestTag("album_camera_cell")
                                .debounceClick { viewModel.openCamera(cameraLauncher) },
                        )
                      }
                    }
                    if (coverFiles == null && !uiState.hasPermission) {
                      // This key also appears in the non-showCamera block below, but the two
                      // blocks are guarded by opposite showCamera tests, so at most one of them
                      // emits it.
                      item(key = "select_image_item", span = { GridItemSpan(1) }) {
                        CreatorAlbumSelectMoreItem(
                            Modifier.debugTestTag("album_add_photo_container")
                                .debounceClick { viewModel.requestStoragePermission() },
                        )
                      }
                    }
                  }
                } else {
                  null
                }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
              // The arguments are positional, so their order must match AlbumGridContent's
              // parameters. The five lambdas report hasAlbumDir, load more images, select a
              // folder, toggle the folder panel and load a folder's cover.
              AlbumGridContent(
                  uiStateFlow.images,
                  uiStateFlow.isLoading,
                  uiStateFlow.hasMore,
                  folders,
                  coverFiles,
                  loading,
                  photosPerCount,
                  { hasAlbumDir = it },
                  { baseListViewModel.loadMore() },
                  { folder -> baseListViewModel.selectFolder(folder, context) },
                  { baseListViewModel.toggleFolderPanel() },
                  { folder -> baseListViewModel.loadFolderCover(folder, context) },
                  topPadding,
                  bottomPadding,
                  folderTopPadding,
                  permissionHeader,
                  {
                    // Without permission, the settings cell takes a full row of the three-column
                    // grid.
                    if (!uiState.hasPermission) {
                      item(key = "permission_item", span = { GridItemSpan(3) }) {
                        AlbumPermissionItem(
                            Modifier.debugTestTag("album_open_settings_button")
                                .background(AppTheme.colors.background)
                                .padding(top = Dimens.titleBarHeight)
                                .debounceClick { viewModel.openPermissionSettings() },
                        )
                      }
                    }
                    // The full-row camera cell appears only without showCamera; with showCamera,
                    // the one-column cell in cameraHeaderItems takes its place.
                    if (!showCamera && uiState.cameraEnabled && coverFiles == null) {
                      item(key = "camera_item", span = { GridItemSpan(3) }) {
                        AlbumCameraItem(
                            Modifier.debounceClick { viewModel.openCamera(cameraLauncher) },
                        )
                      }
                    }
                    if (!showCamera && coverFiles == null && !uiState.hasPermission) {
                      item(key = "select_image_item", span = { GridItemSpan(1) }) {
                        CreatorAlbumSelectMoreItem(
                            Modifier.debugTestTag("album_add_photo_container")
                                .debounceClick { viewModel.requestStoragePermission() },
                        )
                      }
                    }
                  },
                  cameraHeaderItems,
              ) { _, imageFile ->
                var selectIndex = ""
                // selectIndex stays empty outside multi-select or when the image is not picked;
                // otherwise it holds the 1-based position in the selection, so the third pick
                // shows "3".
                if (uiState.multiSelect) {
                  val index =
                      uiState.selectedImages.findIndexOf { imageData ->
                        imageFile.file.path == imageData.path
                      }
                  // A negative index means no selected image has this file's path.
                  if (index >= 0) {
                    selectIndex = (index + 1).toString()
                  }
                }
                AlbumImageItem(
                    itemSize = photosPerCount,
                    imageFile = imageFile,
                    isMultiSelect = uiState.multiSelect,
                    selectIndex = selectIndex,
                    onClick = { viewModel.onImageClick(context, imageFile) },
                )
              }
            }
            // The next-step button appears only in multi-select mode with at least one image
            // picked.
            if (uiState.multiSelect && uiState.selectedImages.isNotEmpty()) {
              // debounceClick comes after the bottom padding and before the size, so the 12dp gap
              // below the button does not respond to taps.
              Box(
                  modifier =
                      Modifier
                          .navigationBarsPadding()
                          .padding(bottom = 12.dp)
                          .debounceClick { viewModel.onNextStep() }
                          .height(Dimens.bottomButtonHeight)
                          .width(173.dp)
                          .align(Alignment.BottomCenter)
                          .commonShadow()
                          .followBtnBg(false),
                  contentAlignment = Alignment.Center,
              ) {
                Text(
                    text = stringResource(R.string.home_ai_next_step),
                    modifier = Modifier,
                    color = followTextColor(false),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                )
              }
            }
          }
        }
      }

      // The title bar is the last child of the outer Box, so it draws over the grid. The title
      // shows the selected folder's name or the all-photos string, and title taps are disabled
      // while images load.
      AlbumTitleBar(
          modifier = Modifier.statusBarsPadding().themeToTransTitleBg(),
          title = coverFiles?.name ?: stringResource(R.string.home_album_all_photos),
          onBackClick = { viewModel.onBackClick() },
          titleClickable = !uiStateFlow.isLoading,
          onTitleClick = { baseListViewModel.toggleFolderPanel() },
          expanded = loading,
      )
    }
  }
}

// The bodies of the picker's callbacks (ThunkDispatch); each hands Unit back to it.

/** The folder list opens: the folders' covers load again. */
fun reloadAlbums(viewModel: AlbumPickerViewModel): Unit? = viewModel.albumRepository.loadFolderCovers()

/** The title is tapped: the folders' covers load again. */
fun onAlbumRefresh(viewModel: AlbumPickerViewModel): Unit? = viewModel.albumRepository.loadFolderCovers()

/**
 * Asks the repository for the next batch of images.
 */
fun loadMoreImages(viewModel: AlbumPickerViewModel): Unit? = viewModel.albumRepository.loadNextBatch()

/**
 * Asks for storage permission from the select-more cell.
 */
fun onSelectMoreClick(viewModel: AlbumPickerViewModel): Unit? = viewModel.requestStoragePermission()

/**
 * Opens the system permission settings.
 */
fun openStorageSettings(viewModel: AlbumPickerViewModel): Unit? = viewModel.openPermissionSettings()

/** Back while loading only ends the loading. */
fun resetBlockingState(viewModel: AlbumPickerViewModel): Unit? = viewModel.albumRepository.mutableLoading.update { false }

/**
 * Requests storage permission through the view model.
 */
fun requestStoragePermission(viewModel: AlbumPickerViewModel): Unit? = viewModel.requestStoragePermission()

/**
 * Opens permission settings from the full-row permission cell.
 */
fun openStorageSettingsFromCell(viewModel: AlbumPickerViewModel): Unit? = viewModel.openPermissionSettings()

/**
 * Requests storage permission from the select-image cell.
 */
fun onSelectImageClick(viewModel: AlbumPickerViewModel): Unit? = viewModel.requestStoragePermission()

/**
 * Loads the next batch of images when the grid reaches its end.
 */
fun loadNextPage(viewModel: AlbumPickerViewModel): Unit? = viewModel.albumRepository.loadNextBatch()

// The bodies of the picker's callbacks that need the context (ContextActionFunction); each hands Unit back to it.

/**
 * Back in the foreground ([isBackground] false): storage permission is checked again and the albums refreshed, so a
 * grant made in system settings shows without reopening the picker.
 */
fun onPermissionResult(viewModel: AlbumPickerViewModel, context: Context, isBackground: Boolean): Unit? {
  // Nothing happens while going to the background; Unit is returned either way.
  if (!isBackground) {
    viewModel.mutableUiState.update {
      it.copy(hasPermission = PermissionProxy.hasPermissions(PermissionType.READ_STORAGE))
    }
    // This refreshes the whole album list, while the screen's own lifecycle lambda refreshes only
    // the cover.
    viewModel.albumRepository.refreshAlbums(context)
  }
  return Unit
}

/** The camera's answer: a taken photo joins the selection. */
fun onPermissionGranted(viewModel: AlbumPickerViewModel, context: Context, success: Boolean): Unit? =
    viewModel.onCameraResult(context, success)

/** A folder's cover is asked for as it comes into view. */
fun refreshFolder(viewModel: AlbumPickerViewModel, context: Context, folder: AlbumFolder): Unit? =
    viewModel.albumRepository.loadFolderCover(folder, context)

/**
 * Switching folders hands the context to the repository so it can query that folder's images.
 */
fun selectFolder(viewModel: AlbumPickerViewModel, context: Context, folder: AlbumFolder): Unit? =
    viewModel.albumRepository.selectFolder(folder, context)

/** The grid's cell size from the measured width, and its bottom space above the navigation bar. */
fun updateGridSize(density: Density, photosPerCount: MutableState<Int>, viewportWidth: MutableState<Dp>, width: Int, height: Int, statusBarHeight: Int, bottomHeight: Int): Any {
  // Integer division drops the remainder: a width of 1080 gives 360 and 1000 gives 333.
  photosPerCount.value = width / 3
  // Pixels are converted with the current density; a bottomHeight of 63 px at density 2.625 is
  // 24dp, giving 36dp in all.
  viewportWidth.value = 12.dp + with(density) { bottomHeight.toDp() }
  return Unit
}

/** The camera cell beside the photos (showCamera). */
@Composable
fun CameraItemCell(viewModel: AlbumPickerViewModel, section: SectionState, scope: LazyGridItemScope): Any {
  // The click lambda is remembered on viewModel and section, so debounceClick gets the same
  // instance until either one changes.
  CreatorCameraItem(
      Modifier.debugTestTag("album_camera_cell")
          .debounceClick(onClick = remember(viewModel, section) { NoArgBoundDispatch(viewModel, section, 0) as () -> Unit }),
  )
  return Unit
}

/** The full-row camera cell of the grid without showCamera. */
@Composable
fun CameraItemCellAlt(viewModel: AlbumPickerViewModel, section: SectionState, scope: LazyGridItemScope): Any {
  // Same pattern as the camera cell above, with a different dispatch value and the full-row camera
  // cell.
  AlbumCameraItem(
      Modifier.debounceClick(onClick = remember(viewModel, section) { NoArgBoundDispatch(viewModel, section, 1) as () -> Unit }),
  )
  return Unit
}

/**
 * The camera opens through the view model, which receives the section state.
 */
fun onCameraItemClick(viewModel: AlbumPickerViewModel, section: SectionState): Unit? = viewModel.handleAlbumCameraClick(section)

/**
 * Makes the same view-model call as onCameraItemClick.
 */
fun openCamera(viewModel: AlbumPickerViewModel, section: SectionState): Unit? = viewModel.handleAlbumCameraClick(section)

/** The full-row storage permission header of the grid. */
@Composable
fun PermissionSettingsItem(viewModel: AlbumPickerViewModel, scope: LazyGridItemScope): Any {
  // The modifier chain matches the permission header built on the screen: background first, then
  // top padding under the title bar, then the debounced tap.
  AlbumPermissionItem(
      Modifier.debugTestTag("album_open_settings_button")
          .background(AppTheme.colors.background)
          .padding(top = Dimens.titleBarHeight)
          .debounceClick(onClick = remember(viewModel) { ThunkDispatch(viewModel, 7) as () -> Unit }),
  )
  return Unit
}

/** The cell that asks for access to more photos, in the grid without showCamera. */
@Composable
fun AlbumSelectMoreItem(viewModel: AlbumPickerViewModel, scope: LazyGridItemScope): Any {
  // The remembered click lambda is keyed only on viewModel.
  CreatorAlbumSelectMoreItem(
      Modifier.debugTestTag("album_add_photo_container")
          .debounceClick(onClick = remember(viewModel) { ThunkDispatch(viewModel, 3) as () -> Unit }),
  )
  return Unit
}

/** The cell that asks for access to more photos, beside the camera cell (showCamera). */
@Composable
fun SelectImagePlaceholder(viewModel: AlbumPickerViewModel, scope: LazyGridItemScope): Any {
  // Same cell as above, with its own dispatch value, for the showCamera layout.
  CreatorAlbumSelectMoreItem(
      Modifier.debugTestTag("album_add_photo_container")
          .debounceClick(onClick = remember(viewModel) { ThunkDispatch(viewModel, 8) as () -> Unit }),
  )
  return Unit
}

/** Whether a picked photo is [file]: the same path on disk. */
fun isSamePath(file: gallery.MediaStoreFile, image: ImageData): Boolean = file.file.path == image.path

// The grid cells' spans (MappingLambda kinds 19-23): the permission row and the camera row fill
// the three columns, the camera-first and select cells take one.
fun permissionItemSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(3)

/**
 * Spans all three columns of the grid.
 */
fun cameraItemSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(3)

/**
 * Takes one column.
 */
fun selectImageItemSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(1)

/**
 * Takes one column, next to the photos.
 */
fun cameraFirstSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(1)

/**
 * Takes one column.
 */
fun selectImageSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(1)

/** Sets the picker's flag. */
fun setBooleanState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    // Writing the value recomposes every composable that reads this state.
    state.value = value
    return Unit
}
