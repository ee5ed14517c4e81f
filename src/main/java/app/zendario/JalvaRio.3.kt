/*
 * Forwards creator-screen events to a ZendaRioViewModel and draws the creator form inside a
 * rounded container. Each private handler takes the view model and the event value and makes
 * exactly one view-model call, with no checks or state of its own, so validation and ordering are
 * up to the view model. The composable only passes its inputs through. Read-only State values flow
 * down to zendaRioRoundRectBody. The MutableState and MutableFloatState parameters stay owned by
 * the caller, and the body can write to them.
 */
package app.zendario

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import zendario.state.Gender
import zendario.state.InputMode
import zendario.widget.RoundRectContainer
import app.analytics2.PageTracker
import app.creator.param.ZendaRioInitParam
import app.story.model.StoryType

private fun onInputModeSelected(viewModel: ZendaRioViewModel, type: InputMode) {
    // The chosen InputMode goes to switchChatButtonType unchanged; nothing is cached here, so the
    // current mode is whatever the view model holds afterwards.
    viewModel.switchChatButtonType(type)
}

private fun onSubmitDraftClick(viewModel: ZendaRioViewModel) {
    // No draft text is passed, so what gets submitted comes from the view model's own state.
    viewModel.submitDraft()
}

private fun onGenderSelected(viewModel: ZendaRioViewModel, gender: Gender) {
    // Gender is non-null here, unlike in onFieldClicked.
    viewModel.selectGender(gender)
}

private fun onActionClick(viewModel: ZendaRioViewModel) {
    // performAction takes no arguments, so any choice of what to do rests with the view model.
    viewModel.performAction()
}

private fun onFieldClicked(viewModel: ZendaRioViewModel, clickName: String, gender: Gender?) {
    // A null gender is forwarded as is, next to the click name, without a default.
    viewModel.reportClick(clickName, gender)
}

// Wraps the creator form body in a rounded container; the body runs in the container's BoxScope.
@Composable
private fun zendaRioRoundRectContent(
    storyType: StoryType,
    viewModel: ZendaRioViewModel,
    callbacks: ZendaRioCallbacks,
    pageTracker: PageTracker,
    isEnabled: Boolean,
    initParam: ZendaRioInitParam,
    onInputModeChange: (InputMode) -> Unit,
    onGenderChange: (Gender) -> Unit,
    count: Int,
    inputMode: State<InputMode>,
    selectedGender: State<Gender>,
    onNameChange: (String) -> Unit,
    onFieldClick: (String, String, Int, Int) -> Unit,
    onDismiss: (Boolean) -> Unit,
    density: Density,
    maxLength: Int?,
    isDraft: Boolean,
    dialogState: DialogState,
    draftText: State<String>,
    tags: State<ZendaRioData>,
    coverUrl: State<AiIntroductionDataResponseData?>,
    dialogVisible: MutableState<Boolean>,
    isSubmitting: State<Boolean>,
    characterName: State<String>,
    description: State<String>,
    greeting: State<String>,
    prompt: State<String>,
    voiceId: State<String>,
    tagsError: State<String>,
    saveEnabled: State<Boolean>,
    nameError: MutableState<String>,
    descriptionError: MutableState<String>,
    isPublic: Boolean,
    progress: Float,
    sliderValue: MutableFloatState,
    avatarUri: State<android.net.Uri?>,
    bannerUri: State<android.net.Uri?>,
    hintText: State<String>,
    scrollOffset: State<Int>,
    hintVisible: MutableState<Boolean>,
    selectedTab: MutableState<Int>
) {
    RoundRectContainer {
        // Each argument is forwarded under its own name, so a new form value must be added to both
        // signatures. scope = this gives the body the container lambda's receiver, which the body
        // cannot reach otherwise.
        zendaRioRoundRectBody(
            storyType = storyType,
            viewModel = viewModel,
            callbacks = callbacks,
            pageTracker = pageTracker,
            isEnabled = isEnabled,
            initParam = initParam,
            onInputModeChange = onInputModeChange,
            onGenderChange = onGenderChange,
            count = count,
            inputMode = inputMode,
            selectedGender = selectedGender,
            onNameChange = onNameChange,
            onFieldClick = onFieldClick,
            onDismiss = onDismiss,
            density = density,
            maxLength = maxLength,
            isDraft = isDraft,
            dialogState = dialogState,
            draftText = draftText,
            tags = tags,
            coverUrl = coverUrl,
            dialogVisible = dialogVisible,
            isSubmitting = isSubmitting,
            characterName = characterName,
            description = description,
            greeting = greeting,
            prompt = prompt,
            voiceId = voiceId,
            tagsError = tagsError,
            saveEnabled = saveEnabled,
            nameError = nameError,
            descriptionError = descriptionError,
            isPublic = isPublic,
            progress = progress,
            sliderValue = sliderValue,
            avatarUri = avatarUri,
            bannerUri = bannerUri,
            hintText = hintText,
            scrollOffset = scrollOffset,
            hintVisible = hintVisible,
            selectedTab = selectedTab,
            scope = this
        )
    }
}
