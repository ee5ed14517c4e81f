@file:JvmName("OverviewStoryViewKt")
@file:JvmMultifileClass

package app.zendario.enrich

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import app.jalrarel.CreatorUiState
import app.zendario.ZendaRioViewModel
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.zendario.data.RoleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The overview's cancel-queue flag was set (a role tile tapped while queuing). */
fun setCancelQueue(cancelQueueState: MutableState<Boolean>, value: Boolean) {
    cancelQueueState.value = value
}

/** The overview's current role list. */
fun currentRoleItems(roleItems: State<List<RoleItem>>): List<RoleItem> = roleItems.value

// Shows the loading dialog until the images for the given key have been loaded, then hands them over.
// The overview's previewText and loadingUnstable states come in as [previewTextState] and [loadingUnstableState].
fun loadSavedImagesAndExecute(
    scope: CoroutineScope,
    previewTextState: MutableState<Job?>,
    loadingUnstableState: MutableState<Boolean>,
    loadSavedImages: suspend (String) -> ZendaRioViewModel.Result,
    imageKey: String,
    onLoaded: (List<ImageData>, String) -> Unit
) {
    var previewText by previewTextState
    var loadingUnstable by loadingUnstableState
    // Both coroutines go to the same scope, and the flag job is launched first. It normally
    // raises the dialog before the load resumes. This flag only stops it from raising the
    // dialog after the load has already finished.
    var finished = false
    // Cancels the flag job left over from an earlier call, so it cannot reopen the dialog
    // after this call's load hides it.
    previewText?.cancel()
    previewText = scope.launch {
        if (!finished) {
            loadingUnstable = true
        }
    }
    scope.launch {
        val result = loadSavedImages(imageKey)
        // The flag is set and the flag job cancelled before the dialog is hidden. Otherwise a
        // late flag job could show the dialog again with nothing left to hide it.
        finished = true
        previewText?.cancel()
        loadingUnstable = false
        onLoaded(result.images, imageKey)
    }
}

/** The confirm button's click: validateAndConfirmStory with the overview's values. */
fun handleStoryConfirm(
    roleItems: List<RoleItem>,
    onStoryTextChanged: ((String, Map<String, Any>) -> Unit)?,
    starGenerateRiskDesc: String,
    onStyleIdSelected: ((String) -> Unit)?,
    uiState: CreatorUiState?,
    storyContent: String,
    getPendingErrorMessage: (() -> String?)?,
    onStartGenerateClicked: () -> Unit
): Any {
    validateAndConfirmStory(roleItems, onStoryTextChanged, starGenerateRiskDesc, onStyleIdSelected, uiState, storyContent, getPendingErrorMessage, onStartGenerateClicked)
    return Unit
}

/** The cancel-queue dialog's confirm. */
fun confirmCancelQueue(onCancelQueue: (() -> Unit)?, cancelConfirmed: MutableState<Boolean>): Any {
    dismissDialog(onCancelQueue, cancelConfirmed)
    return Unit
}

/** Whether the overview's column has scrolled off the top (shows the fade mask). */
fun isScrolled(scrollState: ScrollState): Boolean = scrollState.value > 0

/** The template's edit button: tracks "edit_info", then opens the story editor. */
fun runStoryAction(onStoryTextChanged: ((String, Map<String, Any>) -> Unit)?, onStoryTextClicked: () -> Unit): Any {
    onStoryTextChanged?.invoke("edit_info", emptyMap())
    onStoryTextClicked()
    return Unit
}

/** The overview's generate button (ComposeThunk case 5). */
fun onGenerateClick(
    queueState: zendario.state.QueueState?,
    onRoleTrackB: (() -> Unit)?,
    onRoleTrackD: (() -> Unit)?,
    quateVikViewModel: QuateVikViewModel,
    cancelQueueState: MutableState<Boolean>,
): Any {
    startStoryGeneration(queueState, onRoleTrackB, onRoleTrackD, quateVikViewModel, cancelQueueState)
    return Unit
}
