/*
 * Composes the avatar cropper page: it registers a page tracker, starts the initializer once,
 * tracks the usable screen size and shows the crop content only after the view model publishes a
 * bitmap. The crop square's side is the smaller of the usable width and height. A save hands the
 * cropper's geometry to AvatarUploader in the view model's scope, and back presses go to the
 * activity's back dispatcher.
 */
package app.avatar

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.bridge.AvatarCropInitParam
import app.theme.AppThemeScope
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig
import app.ui.MonitorScreenHeight
import activity.ComponentActivityRef
import host.ActivityLocals
import image.crop.ImageCropConfig
import image.crop.ImageCropContent
import kotlinx.coroutines.launch
import dimens.AddStoryDimens
import util.ScreenSize

@Composable
fun AvatarCropScreen(initParam: AvatarCropInitParam?, navigateToMineProfile: () -> Unit) {
    rememberPageTracker("avatar_crop", initParam?.source.orEmpty())
    val viewModel: AvatarCropViewModel = viewModel()
    val croppedBitmap by viewModel.croppedBitmap.collectAsState()
    val activity = ActivityLocals.current
    val uiState by viewModel.uiState.collectAsState()
    val density = LocalDensity.current

    // Keyed on Unit, so the initializer runs once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        AvatarCropInitializer(viewModel, initParam, navigateToMineProfile, activity).run()
    }

    val screenWidth = remember { mutableStateOf(ScreenSize.screenWidth()) }
    // Starts at zero, so the crop square has zero size until the dispatch below first sets the
    // height.
    val screenHeight = remember { mutableStateOf(0) }
    // Rebuilt only when the density changes, since the bar height is converted to pixels with it.
    val dispatch = remember(density) {
        { width: Int, height: Int, bottomInset: Int, topInset: Int ->
            updateScreenHeight(density, screenWidth, screenHeight, width, height, bottomInset, topInset)
        }
    }
    MonitorScreenHeight(dispatch)

    val bitmap = croppedBitmap
    // Nothing is drawn while the bitmap is null, which covers the time before the initializer
    // publishes it and the case where it closes the page.
    if (bitmap != null) {
        val config = darkThemeConfig()
        // Example: a usable width of 1080 and height of 1500 give a 1080 by 1080 square.
        val cropSize = minOf(screenWidth.value, screenHeight.value).toFloat()
        val cropSizeValue = Size(cropSize, cropSize)
        AppThemeScreen(config = config) {
            it.cropContent(bitmap, cropSizeValue, activity, viewModel, uiState)
        }
    }
}

@Composable
private fun AppThemeScope.cropContent(
    bitmap: Bitmap, size: Size, activity: ComponentActivityRef?, viewModel: AvatarCropViewModel, state: AvatarCropUiState) {
    val config = ImageCropConfig.Avatar
    ImageCropContent(
        bitmap = bitmap,
        cropSize = size,
        config = config,
        isSaving = state.showSaveLoading,
        onBack = { activity.backButton() },
        onSave = { circleSize, currentScale, currentOffset, contentSize
            -> saveCrop(viewModel, size, circleSize, currentScale, currentOffset, contentSize)
        }
    )
}

private fun ComponentActivityRef?.backButton() {
    this?.onBackPressedDispatcher?.onBackPressed()
}

private fun saveCrop(viewModel: AvatarCropViewModel, size: Size, circleSize: Float, currentScale: Float, currentOffset: Offset, contentSize: Float) {
    // Launched in viewModelScope, so the save is not tied to the composition and lasts as long as
    // the view model.
    viewModel.viewModelScope.launch {
        AvatarUploader(viewModel, size, circleSize, currentScale, currentOffset, contentSize).run()
    }
}

/**
 * The usable height subtracts both insets and the bar height in pixels from the reported height;
 * for example, 2400 minus insets of 100 and 80 and a 150 px bar leaves 2070.
 */
fun updateScreenHeight(density: Density, screenWidth: MutableState<Int>, screenHeight: MutableState<Int>, width: Int, height: Int, bottomInset: Int, topInset: Int) {
    screenWidth.value = width
    screenHeight.value = height - bottomInset - topInset - with(density) { AddStoryDimens.bottomBarHeight().roundToPx() }
}

/** The cropper's back button: a back press on the activity. */
fun onBackAction(activity: ComponentActivityRef?): Any? = activity.backButton()
