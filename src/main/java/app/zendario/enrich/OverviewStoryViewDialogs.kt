@file:JvmName("OverviewStoryViewKt")
@file:JvmMultifileClass

package app.zendario.enrich

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.jalrarel.CreatorUiState
import app.zendario.ZendaRioViewModel
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.zendario.data.RoleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The overview's cancel-queue flag was set (a role tile tapped while queuing). */
fun `OverviewStoryView$lambda$21`(cancelQueueState: MutableState<Boolean>, value: Boolean) {
    cancelQueueState.value = value
}

/** The overview's current role list. */
fun `OverviewStoryView$lambda$12`(roleItems: State<List<RoleItem>>): List<RoleItem> = roleItems.value

/**
 * Loads the saved images of the role [imageKey] with [loadSavedImages] and hands them to
 * [onLoaded]; the loading dialog ([showLoading]) is raised by a job kept in [loadingJob].
 */
fun `OverviewStoryView$loadSavedImagesAndExecute`(
    scope: CoroutineScope,
    loadingJob: MutableState<Job?>,
    showLoading: MutableState<Boolean>,
    loadSavedImages: suspend (String) -> ZendaRioViewModel.Result,
    imageKey: String,
    onLoaded: (List<ImageData>, String?) -> Unit
) {
    var finished = false
    loadingJob.value?.cancel()
    loadingJob.value = scope.launch {
        if (!finished) {
            showLoading.value = true
        }
    }
    scope.launch {
        val result = loadSavedImages(imageKey)
        finished = true
        loadingJob.value?.cancel()
        showLoading.value = false
        onLoaded(result.images, result.characterId)
    }
}

/** The confirm button's click: validateAndConfirmStory with the overview's values. */
fun `validateAndConfirmStory$lambda$8`(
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
fun `dismissDialog$lambda$2$lambda$1`(onCancelQueue: (() -> Unit)?, cancelConfirmed: MutableState<Boolean>): Any {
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
