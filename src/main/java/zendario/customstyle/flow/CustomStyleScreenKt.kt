/*
 * Runs the custom style flow in Compose. The view model's step and four local flags together
 * choose the screen that AnimatedContent shows: the picker, the result page, the info editor or
 * the reference editor. A reference edit works on two remembered lists, the references being
 * edited and the pending picks. These reach the view model only through uploadImages and
 * regenerateWithReferences. Three effects start the view model once per projectId, go back when
 * closeScreen turns true, and pass on every generationStatus change. The top-level functions below
 * repeat the composable's callbacks and its transition, but take MutableState holders in place of
 * delegated locals.
 */
@file:JvmName("CustomStyleScreenKt")

package zendario.customstyle.flow

import com.callelor.moment.common.BaseApplication
import gallery.AlbumFolder
import creator.image.AlbumTypeConsts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.R
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDraft
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import role.crop.ComposeThunk
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStep
import com.callelor.moment.home.page.zendario.customstyle.data.EditResultStep
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus.Generating
import com.callelor.moment.home.page.zendario.customstyle.data.GeneratingStep
import com.callelor.moment.home.page.zendario.customstyle.data.InfoEditStep
import com.callelor.moment.home.page.zendario.customstyle.data.ReferenceEditStep
import com.callelor.moment.home.page.zendario.customstyle.data.SelectImagesStep
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import customstyle.widget.ReferenceEditScreen
import customstyle.widget.ReferenceImageScreen
import customstyle.widget.StyleInfoEditScreen
import customstyle.widget.StyleResultScreen
import gallery.MediaStoreFile
import navigation.CustomStyleKey
import java.util.UUID

/**
 * Both callbacks go to the view model's onGenerationStatusChanged, which decides when to call
 * them. index defaults to 5 and reaches the view model only through initialize.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun CustomStyleScreen(
    navKey: CustomStyleKey,
    index: Int = 5,
    onNavigateBack: () -> Unit,
    onStyleCreated: (QuateVikItem) -> Unit
) {
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so its state outlives
    // recomposition, while the remembered flags below are lost when the composable leaves the
    // composition.
    val viewModel: CustomStyleViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    val albumManager = viewModel.albumManager
    var showInfoEdit by remember { mutableStateOf(false) }
    // Chooses whether the info editor gets a save action (true) or null (false), set by which
    // result-page entry opened it.
    var allowCoverRegenerate by remember { mutableStateOf(false) }
    var showReferenceEdit by remember { mutableStateOf(false) }
    var isAddingImages by remember { mutableStateOf(false) }
    // The working copy of the references during a reference edit; the view model only sees it on
    // confirm, and cancel empties it.
    var editingReferences by remember { mutableStateOf(emptyList<CustomStyleItem>()) }
    // The holder itself is kept so onMediaSelected can write the picks back through the same state
    // the delegate below reads.
    val pendingImagesState = remember { mutableStateOf(emptyList<CustomStyleItem>()) }
    var pendingImages by pendingImagesState
    var isUploading by remember { mutableStateOf(false) }

    // Local overlays (adding images, editing references or info) take precedence over the view model's step
    val displayStep: CustomStyleStep = when {
        // The picker wins even while showReferenceEdit is still true, so cancelling or finishing
        // the picker falls back to the reference editor without setting that flag again.
        isAddingImages -> SelectImagesStep
        // The overlays apply only on the result or generating step; if the view model is still on
        // SelectImagesStep, showReferenceEdit and showInfoEdit are ignored.
        showReferenceEdit && (uiState.step is EditResultStep || uiState.step is GeneratingStep) -> ReferenceEditStep
        showInfoEdit && (uiState.step is EditResultStep || uiState.step is GeneratingStep) -> InfoEditStep
        else -> uiState.step
    }

    val context = LocalContext.current
    val albumDataState by albumManager.dataState.collectAsState()
    val folders by albumManager.folders.collectAsState()
    val currentFolder by albumManager.currentFolder.collectAsState()
    val isLoadingFolder by albumManager.loading.collectAsState()
    val isSaving by viewModel.isSaving.collectAsState()
    val isRegeneratingCover by viewModel.isRegeneratingCover.collectAsState()

    // Keyed on projectId only, so a new index alone does not start the view model again.
    LaunchedEffect(navKey.projectId) {
        viewModel.initialize(navKey, index)
    }

    val closeScreen by viewModel.closeScreen.collectAsState()
    // Runs whenever closeScreen changes, but only the true value leads to navigation.
    LaunchedEffect(closeScreen) {
        if (closeScreen) {
            onNavigateBack()
        }
    }

    // Runs on the first composition and again on each distinct status, so the view model also sees
    // the starting status.
    LaunchedEffect(uiState.generationStatus) {
        viewModel.onGenerationStatusChanged(uiState.generationStatus, onStyleCreated, onNavigateBack)
    }

    Box {
        AnimatedContent(
            targetState = displayStep,
            transitionSpec = {
                if ((initialState is GeneratingStep && targetState is EditResultStep) ||
                    (initialState is EditResultStep && targetState is GeneratingStep)
                ) {
                    // Generating and editing results both render StyleResultScreen, so switching
                    // between them has no animation.
                    EnterTransition.None togetherWith ExitTransition.None
                } else if ((initialState is ReferenceEditStep && targetState is SelectImagesStep) ||
                    (!(initialState is SelectImagesStep && targetState is ReferenceEditStep) &&
                            targetState.order() > initialState.order())
                ) {
                    (slideInVertically { it } + fadeIn()) togetherWith fadeOut()
                } else {
                    // Backward moves: e.g. InfoEditStep back to EditResultStep fades the result in
                    // while the info editor slides down by its full height. SelectImagesStep to
                    // ReferenceEditStep also lands here whatever the orders.
                    fadeIn() togetherWith slideOutVertically { it }
                }
            },
            label = "custom_style_step"
        ) { step ->
            when (step) {
                is SelectImagesStep -> {
                    // The mode is read once here, so every callback built in this pass agrees on
                    // add mode versus create mode.
                    val adding = isAddingImages
                    val images = if (adding) pendingImages else uiState.referenceImages
                    // In add mode the cap is the free slots beside the edited references: max 9
                    // with 6 edited gives 3. With 10 edited the result would be -1, which is
                    // clamped to 0, so nothing new can be picked.
                    val maxCount = if (adding) {
                        (uiState.maxReferenceImages - editingReferences.size).coerceAtLeast(0)
                    } else {
                        uiState.maxReferenceImages
                    }
                    ReferenceImageScreen(
                        images,
                        maxCount,
                        albumDataState,
                        folders,
                        currentFolder,
                        isLoadingFolder,
                        { file: MediaStoreFile -> onMediaSelected(adding, maxCount, viewModel, pendingImagesState, file) },
                        { id ->
                            if (adding) {
                                // In add mode removal touches only the pending picks; the view
                                // model's references are left as they are.
                                pendingImages = pendingImages.filter { it.id != id }
                            } else {
                                viewModel.removeReferenceImage(id)
                            }
                        },
                        { viewModel.albumManager.loadNextBatch() },
                        { folder -> viewModel.albumManager.selectFolder(folder, context) },
                        { viewModel.albumManager.loadFolderCovers() },
                        { folder -> viewModel.albumManager.loadFolderCover(folder, context) },
                        if (adding) isUploading else uiState.generationStatus is Generating,
                        if (adding) {
                            stringResource(R.string.home_ai_done)
                        } else {
                            stringResource(R.string.home_style_create_action)
                        },
                        {
                            if (adding) {
                                // Raised before the call so the button shows busy. onError lowers
                                // only this flag, so the picks stay for another try.
                                isUploading = true
                                viewModel.uploadImages(
                                    pendingImages,
                                    onSuccess = { uploaded ->
                                        editingReferences = editingReferences + uploaded
                                        pendingImages = emptyList()
                                        isUploading = false
                                        isAddingImages = false
                                        showReferenceEdit = true
                                    },
                                    onError = { isUploading = false }
                                )
                            } else {
                                // Create mode: the picks are already the view model's references,
                                // so generation starts from them directly.
                                viewModel.startGeneration()
                            }
                        },
                        {
                            // Going back from add mode drops the picks and returns to the
                            // reference editor; editingReferences keeps what it had.
                            if (adding) {
                                pendingImages = emptyList()
                                isAddingImages = false
                                showReferenceEdit = true
                            } else {
                                onNavigateBack()
                            }
                        },
                        { viewModel.albumManager.requestPermission(context) }
                    )
                }

                is GeneratingStep, is EditResultStep -> StyleResultScreen(
                    uiState,
                    { viewModel.regenerate("failed_images") },
                    { viewModel.regenerate("first_round") },
                    {
                        // Cancelled before leaving, so the generation is stopped by the view model
                        // and not just hidden.
                        viewModel.cancelGeneration()
                        onNavigateBack()
                    },
                    { onNavigateBack() },
                    {
                        // This entry opens the info editor without a save action; the entry below
                        // opens it with one.
                        allowCoverRegenerate = false
                        showInfoEdit = true
                    },
                    {
                        allowCoverRegenerate = true
                        showInfoEdit = true
                    },
                    viewModel.resultTipShown,
                    { viewModel.resultTipShown = true },
                    {
                        // filter and plus return new lists, so edits to this copy never change
                        // uiState.referenceImages.
                        editingReferences = uiState.referenceImages
                        pendingImages = emptyList()
                        isAddingImages = false
                        showReferenceEdit = true
                    },
                    isSaving,
                    isRegeneratingCover
                )

                is InfoEditStep -> StyleInfoEditScreen(
                    uiState,
                    isSaving,
                    { viewModel.updateStyleName(it) },
                    { viewModel.regenerateCover() },
                    { showInfoEdit = false },
                    { showInfoEdit = false },
                    if (allowCoverRegenerate) {
                        { editedName, onResult ->
                            viewModel.saveStyle(editedName, onResult)
                            // This call sits outside onResult, so it runs on each save tap
                            // whatever result the save reports later.
                            viewModel.trackStyleSave("complete")
                        }
                    } else {
                        // The editor gets no save action here.
                        null
                    }
                )

                is ReferenceEditStep -> ReferenceEditScreen(
                    editingReferences,
                    uiState.referenceImages,
                    uiState.maxReferenceImages,
                    { id -> editingReferences = editingReferences.filter { it.id != id } },
                    {
                        // showReferenceEdit stays true, so once the picker closes, displayStep
                        // falls back to the reference editor.
                        pendingImages = emptyList()
                        isAddingImages = true
                    },
                    {
                        pendingImages = emptyList()
                        isAddingImages = false
                        showReferenceEdit = false
                        // The flags are cleared first, so the result or generating step shows
                        // again while the view model regenerates from the edited list.
                        viewModel.regenerateWithReferences(editingReferences)
                    },
                    {
                        // Cancel throws away the local edits; the view model's references are
                        // never changed by this editor.
                        editingReferences = emptyList()
                        pendingImages = emptyList()
                        isAddingImages = false
                        showReferenceEdit = false
                    }
                )
            }
        }
    }
}

/** A tap on an album picture (the picker's onImageSelect and FollowFunction kind 0): in add mode it toggles the picture among the pending images,
 *  below [maxCount]; otherwise the view model toggles it among the references. */
internal fun onMediaSelected(
    adding: Boolean, maxCount: Int, viewModel: CustomStyleViewModel, pendingImagesState: MutableState<List<CustomStyleItem>>,
    file: MediaStoreFile,
): Any {
    // Delegating to the holder makes each assignment below a state write that the composable
    // observes.
    var pendingImages by pendingImagesState
    if (adding) {
        val path = file.file.path
        // Picks are matched by path, so tapping a picked picture removes it and the same file is
        // never added twice.
        if (pendingImages.any { it.data.path == path }) {
            pendingImages = pendingImages.filter { it.data.path != path }
        } else if (pendingImages.size < maxCount) {
            pendingImages = pendingImages + CustomStyleItem(
                id = UUID.randomUUID().toString(),
                data = ImageData(
                    type = ImageType.TYPE_ALBUM,
                    path = path!!,
                    photoSource = AlbumTypeConsts.TYPE_ALBUM.value
                )
            )
        }
    } else {
        // Outside add mode, picks go straight into the view model's references through its own
        // toggle.
        viewModel.toggleReferenceImage(file)
    }
    // Unit is returned as Any so the function fits callers that expect a result.
    return Unit
}

// The style flow's callbacks on its view model (ViewModelFunction).
internal fun updateStyleName(viewModel: CustomStyleViewModel, name: String): Any = viewModel.updateStyleName(name)

/** A folder of the album list shows its cover. */
internal fun loadFolderImages(viewModel: CustomStyleViewModel, folder: AlbumFolder): Any =
    viewModel.albumManager.loadFolderCover(folder, BaseApplication.getInstance())

/** The album switches to [folder] and loads its first page. */
internal fun selectFolder(viewModel: CustomStyleViewModel, folder: AlbumFolder): Any =
    viewModel.albumManager.selectFolder(folder, BaseApplication.getInstance())

// The style flow's actions on its view model (ViewModelThunk).
/** The result page's tip has been seen. */
internal fun markStyleEdited(viewModel: CustomStyleViewModel): Any {
    viewModel.resultTipShown = true
    return Unit
}

/**
 * Passes straight through to the view model; the info editor's cover action does the same.
 */
internal fun regenerateCover(viewModel: CustomStyleViewModel): Any = viewModel.regenerateCover()

/** The busy flag of an upload or generation request is lowered. */
internal fun resetUploadState(viewModel: CustomStyleViewModel): Any {
    // Sets the view model's underlying flow directly rather than going through one of its methods.
    viewModel._busyFlag.value = false
    return Unit
}

/** The album's folder list loads with its covers. */
internal fun loadFolders(viewModel: CustomStyleViewModel): Any = viewModel.albumManager.loadFolderCovers()

/**
 * The same tag string the result screen's failed-images retry passes to regenerate, here sent to
 * retryGeneration.
 */
internal fun onFailedImages(viewModel: CustomStyleViewModel): Any = viewModel.retryGeneration("failed_images")

/**
 * The same tag string the result screen's first-round retry passes to regenerate.
 */
internal fun trackFirstRound(viewModel: CustomStyleViewModel): Any = viewModel.retryGeneration("first_round")

/**
 * The picker's confirm button. Adding to the reference editor uploads the picks first: the busy
 * flag is raised before the upload, and on error only it is cleared, so the picks stay for a
 * retry; on success they join the edited references and the editor shows again. Otherwise the
 * style's generation starts.
 */
internal fun onAddImages(
    adding: Boolean,
    viewModel: CustomStyleViewModel,
    isUploading: MutableState<Boolean>,
    pendingImages: MutableState<List<CustomStyleItem>>,
    editingReferences: MutableState<List<CustomStyleItem>>,
    isAddingImages: MutableState<Boolean>,
    showReferenceEdit: MutableState<Boolean>,
): Any {
    if (adding) {
        // The flags are MutableState holders, so these writes reach the composable that owns them.
        isUploading.value = true
        viewModel.uploadImages(
            pendingImages.value,
            onSuccess = { uploaded ->
                editingReferences.value = editingReferences.value + uploaded
                pendingImages.value = emptyList()
                isUploading.value = false
                isAddingImages.value = false
                showReferenceEdit.value = true
            },
            onError = { isUploading.value = false }
        )
    } else {
        // Create mode needs no upload, because the picks are already the view model's references.
        viewModel.startGeneration()
    }
    return Unit
}

/** The result page's reference entry (ComposeThunk case 1): the editor opens on a copy of the references. */
internal fun updateStepState(
    uiState: State<CustomStyleDraft>,
    editingReferences: MutableState<List<CustomStyleItem>>,
    pendingImages: MutableState<List<CustomStyleItem>>,
    isAddingImages: MutableState<Boolean>,
    showReferenceEdit: MutableState<Boolean>,
): Any {
    // The result page's list is taken as the starting point of the edit; later removals build new
    // lists.
    editingReferences.value = uiState.value.referenceImages
    pendingImages.value = emptyList()
    isAddingImages.value = false
    showReferenceEdit.value = true
    return Unit
}

/** The reference editor's confirm (ComposeThunk case 2): the editor closes and the style regenerates from the edited references. */
internal fun submitStep(
    viewModel: CustomStyleViewModel,
    editingReferences: MutableState<List<CustomStyleItem>>,
    pendingImages: MutableState<List<CustomStyleItem>>,
    isAddingImages: MutableState<Boolean>,
    showReferenceEdit: MutableState<Boolean>,
): Any {
    // The order matches the composable's confirm: the overlays close first, then the regeneration
    // starts.
    pendingImages.value = emptyList()
    isAddingImages.value = false
    showReferenceEdit.value = false
    // The list is read when the confirm runs, so it includes every add and removal made before
    // that.
    viewModel.regenerateWithReferences(editingReferences.value)
    return Unit
}

/** The step switch's transition: forward steps slide in from below, backward steps slide out. */
fun stepTransition(scope: AnimatedContentTransitionScope<CustomStyleStep>): ContentTransform {
    val initialState = scope.initialState
    val targetState = scope.targetState
    // The same rules as the composable's transitionSpec, but read through the scope and the order
    // property.
    return if ((initialState is GeneratingStep && targetState is EditResultStep) ||
        (initialState is EditResultStep && targetState is GeneratingStep)
    ) {
        // No animation between generating and editing results, as both show the result page.
        EnterTransition.None togetherWith ExitTransition.None
    } else if ((initialState is ReferenceEditStep && targetState is SelectImagesStep) ||
        (!(initialState is SelectImagesStep && targetState is ReferenceEditStep) &&
                targetState.order > initialState.order)
    ) {
        (slideInVertically(initialOffsetY = chat.ui.DispatchFunction(8) as (Int) -> Int) + fadeIn()) togetherWith fadeOut()
    } else {
        // The backward case: the new screen fades in and the old one slides out vertically.
        fadeIn() togetherWith slideOutVertically(targetOffsetY = chat.ui.DispatchFunction(7) as (Int) -> Int)
    }
}

/**
 * Returning height unchanged gives an offset of one full content height.
 */
fun slideOutOffset(height: Int): Int = height

/**
 * As above, one full height, matching the slideInVertically { it } used in the composable.
 */
fun slideInOffset(height: Int): Int = height

/** The reference editor's add entry (StateThunk case 0): the picker opens with no picks. */
internal fun showReferencePicker(pendingImages: MutableState<List<CustomStyleItem>>, isAddingImages: MutableState<Boolean>): Any {
    // The picks are emptied before the picker opens, so an earlier add session leaves nothing
    // behind.
    pendingImages.value = emptyList()
    isAddingImages.value = true
    return Unit
}

/** StateThunk case 1: both reference lists are emptied. */
internal fun clearReferences(editingReferences: MutableState<List<CustomStyleItem>>, pendingImages: MutableState<List<CustomStyleItem>>): Any {
    // Only the lists are cleared; the flags that pick the screen are left untouched.
    editingReferences.value = emptyList()
    pendingImages.value = emptyList()
    return Unit
}

/** StateThunk case 2: the first flag is cleared and the dialog's flag set, as the screen's other entries do. */
internal fun showErrorDialog(firstFlag: MutableState<Boolean>, dialogVisible: MutableState<Boolean>): Any {
    // Both are set together, so the dialog never shows while the first flag is still true.
    firstFlag.value = false
    dialogVisible.value = true
    return Unit
}
