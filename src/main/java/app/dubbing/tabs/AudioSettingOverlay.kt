/*
 * Shows a bottom audio-settings panel, a per-character voice panel that slides in from the right,
 * and a regenerate confirmation dialog, each gated by flags in DubbingEditViewModel's state. While
 * either flag is set, one disposable effect flags music as under an overlay and dubbing as
 * playing, and reverts both once neither flag holds. Picking a character in the settings content
 * stores it in local state, which moves the first panel left by its measured width and slides the
 * voice panel in; back or clearing it reverses both. Dismiss, cancel and confirm go through small
 * helpers, which public wrappers also expose.
 */
package app.dubbing.tabs

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import androidx.lifecycle.viewmodel.compose.viewModel
import app.media.dubbing.DubbingPlaybackViewModel
import app.music.AppBootstrap
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.home.HomeStringIds
import dubbing.voice.VoiceContent
import dubbing.voice.VoiceTrialViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.update
import overlay.BaseOverlay
import overlay.CommonHorizontalOverlay
import overlay.OverlayTransition
import overlay.slideClose
import shadow.commonTopShadow
import theme.AppTheme

@Composable
fun AudioSettingOverlay(
    viewModel: DubbingEditViewModel,
    musicViewModel: AppBootstrap,
    dubbingViewModel: DubbingPlaybackViewModel
) {
    // The state is read as Compose state, so every emitted copy recomposes this function and
    // re-checks the flags below.
    val uiState = viewModel.state.collectAsState()
    // With both flags false nothing is composed, so the effect below leaves composition and its
    // dispose resets the music and dubbing flags; with only the confirmation flag true the effect
    // stays active while the panel is hidden.
    if (!uiState.value.isVisible && !uiState.value.showDubbingChangConfirmOverlay) return
    // Keyed on Unit, the effect starts once per entry into composition, not on every state change.
    DisposableEffect(Unit) {
        musicDubbingEffect(musicViewModel, dubbingViewModel, this)
    }
    // Both flags can be true at once, and then the panel and the confirmation dialog are composed
    // together.
    if (uiState.value.isVisible) {
        BaseOverlay(
            transition = OverlayTransition.SLIDE_BOTTOM_IN_FADE_OUT,
            alignment = Alignment.BottomCenter,
            onDismissAction = { dismissOverlay(viewModel) },
            content = {
                val voiceTrialViewModel = remember {
                    // remember has no key, so the value read on first composition of this content
                    // is kept even if the repository changes later.
                    viewModel.repository
                }
                val selectedCharacter = remember {
                    // Null shows the settings panel; a character shows that character's voice
                    // panel.
                    mutableStateOf<DubbingCharacter?>(null)
                }
                val easing = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f)
                val panelsOffsetPx = remember {
                    // Width of the panel area in pixels; it is 0 until onSizeChanged first
                    // reports, so the offset below stays 0 until then.
                    mutableStateOf(0)
                }
                val slideOffsetPx = animateFloatAsState(
                    targetValue = if (selectedCharacter.value == null) 0f else -1f,
                    animationSpec = tween(durationMillis = 300, easing = easing),
                    label = "audioSettingOffset"
                )
                val panelsModifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f)
                    .slideClose(onCloseCallBack = { dismissOverlay(viewModel) })

                val panelModifier = panelsModifier
                    .commonTopShadow(cornerRadius = 32.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 32.dp,
                            topEnd = 32.dp
                        )
                    )
                    .background(AppTheme.colors().panelBackground)

                Box (
                    modifier = panelModifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // 滑动时的滑动条
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(vertical = 10.dp)
                            .width(36.dp)
                            .height(4.dp)
                            .background(AppTheme.colors().dragHandle, CircleShape)
                    )
                    // 面板1
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 24.dp)
                            // 记录面板宽度，供内容平移使用
                            .onSizeChanged { panelsOffsetPx.value = it.width },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The offset is read in the layout phase, so each animation frame only
                        // moves the content. Example: with a 1080 px panel and the animation at
                        // -0.5, x is -540; at -1 it is -1080, fully off to the left.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .offset {
                                    // 面板往左平移，左滑起点 translationX = 0 -> -panelWidth
                                    IntOffset(
                                        (slideOffsetPx.value * panelsOffsetPx.value).roundToInt(),
                                        0
                                    )
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Choosing a voice switch stores the character, which both starts the
                            // offset animation toward -1 and makes the voice panel visible.
                            AudioSettingContent(
                                viewModel = viewModel,
                                musicViewModel = musicViewModel,
                                onSwitchVoiceClicked = { dubbingCharacter ->
                                    selectedCharacter.value = dubbingCharacter
                                }
                            )
                        }
                        // The offset lambdas return the full width, so the voice panel enters from
                        // just past the right edge and leaves the same way, with the same 300 ms
                        // and easing as the offset animation.
                        AnimatedVisibility(
                            visible = selectedCharacter.value != null,
                            enter = slideInHorizontally(
                                animationSpec = tween(durationMillis = 300, easing = easing),
                                initialOffsetX = { it }
                            ),
                            exit = slideOutHorizontally(
                                animationSpec = tween(durationMillis = 300, easing = easing),
                                targetOffsetX = { it }
                            )
                        ) {
                            // Keeps the last character so the content stays during the exit slide.
                            val shownCharacter = remember { mutableStateOf(selectedCharacter.value) }
                            // Runs during composition: while a character is selected it is copied
                            // in, and once it is cleared the copy keeps the previous one until the
                            // exit slide ends and the content is removed.
                            selectedCharacter.value?.let { shownCharacter.value = it }
                            shownCharacter.value?.let {
                                // Back returns to the first panel instead of closing the overlay.
                                // It is only enabled while a character is selected.
                                BackHandler(enabled = selectedCharacter.value != null) {
                                    // Clearing the selection runs both animations in reverse: the
                                    // settings panel returns to offset 0 and the voice panel
                                    // slides out to the right.
                                    selectedCharacter.value = null
                                }
                                val name = it.name.toString()
                                // With the same name as key, later compositions get the same
                                // VoiceTrialViewModel instance from the current
                                // ViewModelStoreOwner, so each character keeps its own state.
                                val voiceViewModel: VoiceTrialViewModel = viewModel (
                                    modelClass = VoiceTrialViewModel::class,
                                    // 按角色名区分 ViewModel
                                    key = name
                                )
                                // 获取配置的音色
                                val characterUiState = viewModel.dubbingCharacterViewModel.uiStateFlow.collectAsState()
                                // Recomputes only when the collected character list changes;
                                // characters without a voice are skipped and repeated voice ids
                                // collapse. Example: voices a, a and none give the set {a}.
                                val selectedVoiceIds by remember {
                                    derivedStateOf {
                                        characterUiState.value.characters
                                            .mapNotNull { it.voice?.voiceId }
                                            .toSet()
                                    }
                                }
                                // Runs once while this voice panel stays composed: it marks
                                // switching and routes voice picks to updateCharacterVoice; the
                                // returned DubbingReleaseEffect clears switching when the panel
                                // leaves composition after the exit slide.
                                DisposableEffect(Unit) {
                                    viewModel.dubbingCharacterViewModel.setSwitching(true)
                                    voiceViewModel.onVoiceSelected = { character2, voiceItem ->
                                        viewModel.dubbingCharacterViewModel.updateCharacterVoice(
                                            character2,
                                            voiceItem
                                        )
                                    }
                                    DubbingReleaseEffect(
                                        viewModel = viewModel
                                    )
                                }
                                // updateCount is collected here, so each change to it recomposes
                                // VoiceContent with the new index.
                                VoiceContent(
                                    character = it,
                                    index = viewModel.dubbingCharacterViewModel.updateCount.collectAsState().value,
                                    viewModel = voiceViewModel,
                                    creatorViewModel = voiceTrialViewModel,
                                    selected = selectedVoiceIds
                                )
                            }
                        }
                    }
                }
            }
        )
    }
    // Back presses and outside taps do not close this dialog, so it stays until a button is
    // pressed. Cancel clears the flag, turns loading off and calls reapplyDubbingInfo; confirm
    // calls load through toggleDubbing.
    if (uiState.value.showDubbingChangConfirmOverlay) {
        CommonHorizontalOverlay(
            title = stringResource(HomeStringIds.home_ai_voice_updated_regenerate),
            leftButtonText = stringResource(CommonStrings.common_cancel),
            rightButtonText = stringResource(CommonStrings.common_confirm),
            disMissOnBackPress = false,
            disMissOnClickOutside = false,
            onLeftClick = {
                viewModel.mutableState.update { it.copy(showDubbingChangConfirmOverlay = false) }
                closeOverlay(viewModel)
                viewModel.dubbingCharacterViewModel.reapplyDubbingInfo()
            },
            onRightClick = {
                toggleDubbing(viewModel)
            },
            dismissRequester = {}
        )
    }
}

/**
 * Confirm path of the dialog; it calls load and changes no state flag itself.
 */
private fun toggleDubbing(viewModel: DubbingEditViewModel) {
    viewModel.load()
}

/**
 * Turns loading off only; isVisible and the confirmation flag are left as they are.
 */
private fun closeOverlay(viewModel: DubbingEditViewModel) {
    viewModel.setLoading(false)
}

/**
 * Used by the overlay's dismiss action and by slideClose; the close request comes before loading
 * is turned off.
 */
private fun dismissOverlay(viewModel: DubbingEditViewModel) {
    viewModel.onCloseRequested()
    viewModel.setLoading(false)
}

// The panel's callbacks as ZendaRioThunk runs them.
fun dismissAudioOverlay(viewModel: DubbingEditViewModel): Unit? = dismissOverlay(viewModel)

/**
 * Each public wrapper returns the helper's Unit typed as Unit?, so the result is never null.
 */
fun closeAudioOverlay(viewModel: DubbingEditViewModel): Unit? = closeOverlay(viewModel)

@JvmName("toggleDubbing")
fun toggleDubbingAction(viewModel: DubbingEditViewModel): Unit? = toggleDubbing(viewModel)

/** The voice change confirmation closes. */
fun clearActionState(viewModel: DubbingEditViewModel): Unit? {
    // Copies the state with only the confirmation flag cleared; other fields keep their values.
    viewModel.mutableState.update { it.copy(showDubbingChangConfirmOverlay = false) }
    return Unit
}

/** The loading dialog closes. */
fun hideAudioOverlay(viewModel: DubbingEditViewModel): Unit? {
    // Clears only showLoadingDialog; the panel's isVisible flag is left as it is.
    viewModel.mutableState.update { it.copy(showLoadingDialog = false) }
    return Unit
}

/** The panel is up: music is flagged as under an overlay and dubbing as playing; the returned effect reverts both. */
fun musicDubbingEffect(
    musicViewModel: AppBootstrap,
    dubbingViewModel: DubbingPlaybackViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult = with(scope) {
    // Both flags are set before the effect result is built, and SessionDisposeEffect reverts the
    // same two in the same order on dispose.
    musicViewModel.setOverlayShowing(true)
    dubbingViewModel.onPlayingChanged(true)
    SessionDisposeEffect(
        musicViewModel = musicViewModel,
        dubbingViewModel = dubbingViewModel
    )
}

// AudioSettingOverlay's restart (SettingsContentLambda): composes it again with the same arguments.

@Composable
fun recomposeAudioSettingOverlay(
    viewModel: DubbingEditViewModel,
    musicViewModel: AppBootstrap,
    dubbingViewModel: DubbingPlaybackViewModel,
    changed: Int,
): Unit? {
    // Composes the overlay with the same three view models and returns Unit.
    AudioSettingOverlay(viewModel, musicViewModel, dubbingViewModel)
    return Unit
}

@Composable
fun restartAudioSettingOverlay(
    viewModel: DubbingEditViewModel,
    musicViewModel: AppBootstrap,
    dubbingViewModel: DubbingPlaybackViewModel,
    changed: Int,
): Unit? = recomposeAudioSettingOverlay(viewModel, musicViewModel, dubbingViewModel, changed)

/** The overlay's empty default callback (ProviderDispatch kind 4). */
fun emptyCallback(): Any = Unit
