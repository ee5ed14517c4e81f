/*
 * Hosts the creator entry screen: it gets the shared view model, opens and closes a visit around
 * the screen's lifetime, and shows the album page for ALBUM or the AI photo page for any other
 * page type. The page type lives in the view model's state flow. The functions at the bottom of
 * the file either replace that state or ask the view model's debounce whether leaving is allowed
 * before calling a navigation lambda. initEntry runs whenever initParam changes and finishVisit
 * runs when the composable leaves composition, so a visit covers the screen's time on screen.
 */
package app.selroto

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import app.creator.param.SelroToInitParam
import app.main.MainViewModels

import com.callelor.moment.home.page.data.ImageData

import selroto.onImageSelected

import creator.album.CreatorAlbumScreen

import kotlinx.coroutines.flow.update

import aiphoto.AiPhotoScreen

import logging.Logger2

@Composable
fun SelroToScreen(
    initParam: SelroToInitParam,
    onNavigateToZendaRio: (ImageData) -> Unit,
    onNavigateToTextMode: () -> Unit,
    onNavigateToMeme: () -> Unit,
) {
    // remember means the factory is called only on first composition, not on every recomposition.
    val viewModel = remember {
        MainViewModels.getTaskViewModel()
    }
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on initParam, so a new param reruns initEntry, and initEntry itself returns early when
    // that same param was already entered.
    LaunchedEffect(initParam) {
        viewModel.initEntry(initParam)
    }

    // Keyed on Unit, so disposal happens once, when the screen leaves composition; finishVisit
    // reports leave_creator only if no navigation out was marked.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.finishVisit()
        }
    }

    LaunchedEffect(uiState.pageType) {
        Logger2.logI("pageType=${uiState.pageType}", "SelroToViewModel")
    }

    when (uiState.pageType) {
        MediaSource.ALBUM -> {
            // Reading value creates the lazy album view model the first time the album page is
            // shown.
            val albumViewModel = viewModel.creatorAlbumViewModel.value

            // Each callback is remembered with the values it captures as keys, so
            // CreatorAlbumScreen gets stable instances until those inputs change; the trailing
            // Unit gives the lambda the type () -> Unit instead of Unit?.
            val onImageSelectedCallback = remember(viewModel, onNavigateToZendaRio) {
                { imageData: ImageData ->
                    onImageSelected(viewModel, onNavigateToZendaRio, imageData)
                    Unit
                }
            }
            // This switches the state to CAMERA, which makes the when above take the AI photo
            // branch.
            val onAlbumPage = remember(viewModel) {
                {
                    setCameraPageType(viewModel)
                    Unit
                }
            }
            val onMemePage = remember(viewModel, onNavigateToMeme) {
                {
                    navigateToMeme(viewModel, onNavigateToMeme)
                    Unit
                }
            }
            val onTextPage = remember(viewModel, onNavigateToTextMode) {
                {
                    navigateToTextMode(viewModel, onNavigateToTextMode)
                    Unit
                }
            }
            // This only marks navigating out, which also starts the debounce window; it calls no
            // navigation lambda.
            val onCameraPage: () -> Unit = remember(viewModel) {
                {
                    tryNavigateOut(viewModel)
                }
            }

            CreatorAlbumScreen(
                initParam = initParam,
                viewModel = albumViewModel,
                onImageSelected = onImageSelectedCallback,
                onAlbumPage = onAlbumPage,
                memePage = onMemePage,
                textPage = onTextPage,
                cameraPage = onCameraPage,
            )
        }

        else -> {
            // Every page type other than ALBUM, for example CAMERA, lands here, and onBack
            // switches back to the album page.
            AiPhotoScreen(
                initParam = initParam,
                onImage = remember(onNavigateToZendaRio) {
                    { imageData -> onNavigateToZendaRio(imageData) }
                },
                onBack = remember(viewModel) {
                    {
                        setAlbumPageType(viewModel)
                        Unit
                    }
                },
            )
        }
    }
}

// The bodies of the screen's page callbacks (ProviderThunk, ProviderThunkWithFallback); each hands Unit back to its
// thunk.

fun setCameraPageType(viewModel: SelroToViewModel): Unit? {
    // update replaces the whole state with a new object instead of copying it, so any field other
    // than pageType would go back to its default.
    viewModel.mutableUiState.update {
        SelroToUiState(pageType = MediaSource.CAMERA)
    }
    return Unit
}

fun tryNavigateOut(viewModel: SelroToViewModel): Unit? {
    viewModel.markNavigatingOut()
    return Unit
}

fun setAlbumPageType(viewModel: SelroToViewModel): Unit? {
    viewModel.mutableUiState.update {
        SelroToUiState(pageType = MediaSource.ALBUM)
    }
    return Unit
}

fun navigateToTextMode(viewModel: SelroToViewModel, onNavigateToTextMode: () -> Unit): Unit? {
    // Example: a second tap 500 ms after the first falls inside the 1200 ms debounce and is
    // rejected, so onNavigateToTextMode runs only once.
    if (viewModel.markNavigatingOut()) {
        onNavigateToTextMode()
    }
    return Unit
}

fun navigateToMeme(viewModel: SelroToViewModel, onNavigateToMeme: () -> Unit): Unit? {
    if (viewModel.markNavigatingOut()) {
        onNavigateToMeme()
    }
    return Unit
}
