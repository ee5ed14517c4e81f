/*
 * Tracks the creator's image preview and sets up the add-story card. Invoking the class sends one
 * preview report for each new image position while the preview animation shows selected images. It
 * remembers the last reported position in shared state and clears it when preview ends. The static
 * setup replaces the add-story view model's state with a small card and wires its listeners. The
 * top-level function simply forwards to it.
 */
package app.zendario

import addstory.AddStoryUiState
import addstory.AddStoryViewModel
import addstory.CardSize
import addstory.InputButtonType
import zendario.state.ZendaRioUiState
import zendario.state.InputMode
import analytics.HomeAnalytics
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.callelor.moment.common.bean.wss.TrackInfo
import kotlinx.coroutines.flow.update

/** The creator's entrance tracking, as the image preview report reads it. */
private typealias EntranceInfo = TrackInfo

/**
 * Reads all inputs through Compose state on each call. Only imageIndexState is written, to hold
 * the last reported 1-based image position.
 */
private class CreatorTrackingLambda(
    private val owner: ZendaRioViewModel,
    private val inputState: State<ZendaRioUiState>,
    private val selectedImages: State<List<Any>>,
    private val draftState: State<List<Any>>,
    private val projectIdState: State<String>,
    private val entranceState: State<EntranceInfo>,
    private val imageIndexState: MutableState<Int?>,
) {
    companion object {
        fun applyStoryInput(
            vm: AddStoryViewModel,
            userInputType: InputMode,
            onUserInputTypeChanged: (InputMode) -> Unit,
            storyContent: String,
            onStoryContentChanged: (String) -> Unit,
            onAddStoryFinished: () -> Unit,
            onReportStageChange: (String) -> Unit,
        ) {
            // Existing text or keyboard mode keeps the keyboard button, otherwise the ASR button is shown
            val inputButtonType =
                if (userInputType == InputMode.KEYBOARD || storyContent.length > 0)
                    InputButtonType.KEYBOARD_BTN
                else
                    InputButtonType.ASR_BTN

            // The whole state is replaced, so any other fields take their defaults, and the card
            // is always small.
            vm.stateFlow.update {
                AddStoryUiState(
                    cardSize = CardSize.SMALL_CARD,
                    storyContent = storyContent,
                    buttonTypes = inputButtonType
                )
            }
            // The listeners are assigned after the state, and the stage-change callback becomes
            // the submit handler.
            vm.onInputModeChanged = onUserInputTypeChanged
            vm.onTextChanged = onStoryContentChanged
            vm.onClose = onAddStoryFinished
            vm.onSubmit = onReportStageChange
        }
    }

    operator fun invoke() {
        val isPreview = inputState.value.isInPreviewAnim
        // Reporting needs both the preview animation and at least one selected image. Otherwise
        // the remembered position is reset.
        if (isPreview && selectedImages.value.isNotEmpty()) {
            // Drafts and selected images are counted together, for example 2 drafts plus 3
            // selected give 5.
            val totalImgNum = draftState.value.size + selectedImages.value.size
            val currentPagerIndex = inputState.value.currentSelectPagerIndex
            // The pager index is clamped into range and made 1-based. With 5 images, index 7
            // becomes 5 and index -1 becomes 1.
            val imgIndex = (currentPagerIndex.coerceIn(0, (totalImgNum - 1).coerceAtLeast(0))) + 1
            val lastImgIndex = imageIndexState.value
            // Repeated calls at the same position send nothing. Only the first report or a changed
            // position triggers one.
            if (lastImgIndex == null || lastImgIndex != imgIndex) {
                // A blank project id is reported as null.
                val projectId = projectIdState.value.takeIf { it.isNotBlank() }
                val entrance = entranceState.value.creatorEntrance
                HomeAnalytics.reportCreatorImgPreview(totalImgNum, imgIndex, projectId, entrance, owner.projectType, owner.localProjectId)
                imageIndexState.value = imgIndex
            }
        } else {
            // Forgetting the position means re-entering preview reports again, even on the same
            // image.
            imageIndexState.value = null
        }
    }
}

/** The add-story card's input state and listeners, set by CreatorTrackingLambda.applyStoryInput. */
internal fun applyStoryInput(
    vm: AddStoryViewModel,
    userInputType: InputMode,
    onUserInputTypeChanged: (InputMode) -> Unit,
    storyContent: String,
    onStoryContentChanged: (String) -> Unit,
    onAddStoryFinished: () -> Unit,
    onReportStageChange: (String) -> Unit,
) = CreatorTrackingLambda.applyStoryInput(vm, userInputType, onUserInputTypeChanged, storyContent, onStoryContentChanged, onAddStoryFinished, onReportStageChange)
