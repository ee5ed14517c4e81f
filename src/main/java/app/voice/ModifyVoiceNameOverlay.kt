/*
 * Shows a centered dialog for renaming a voice in the "my" list, and starts the rename from it.
 * The composable keeps two snapshot states: the field's TextFieldValue and an isProcessing flag.
 * It passes the MutableState holders themselves to the top-level helpers, so they can read the
 * typed name and change the flag outside composition. Each edit passes through filterInput before
 * it reaches state, and Done calls onConfirmClick, which checks the characters, sets the flag and
 * launches renameVoiceAction in the overlay's coroutine scope. While the flag is on, back press
 * and both buttons are disabled, and Done shows a spinner instead of its label.
 */
package app.voice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.jalrarel.RenameSession
import app.analytics2.AppLogEventBuilder
import app.audiocache.UiHelpers.backgroundRounded
import app.compose.widget.SafeBasicTextField
import app.lazy.BaseOverlayEx
import app.locale.LocaleStrings
import app.profile.CharClassifier
import app.ui.debounceClick
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import overlay.OverlayTransition
import theme.AppTheme
import ui.toast.ToastUtils

/**
 * Modify Voice Name overlay
 *
 * Rename overlay for voices in the "my" voice list.
 *
 * @param creatorBaseParam Base tracking parameters of the creator page
 * @param voiceId Current voice ID to rename
 * @param cloneVoiceId Voice clone ID used for the rename
 * @param currentName Current voice name (pre-filled for editing)
 * @param onDismiss Callback to exit overlay
 */
@Composable
fun ModifyVoiceNameOverlay(
    creatorBaseParam: Map<String, String>,
    voiceId: String,
    cloneVoiceId: String,
    currentName: String,
    onDismiss: () -> Unit
) {
    // Rename state: stores original name initially for editing
    val nameValueState = remember { mutableStateOf(TextFieldValue(currentName, TextRange(currentName.length))) }
    // Delegated view used for reading during composition and for writing from onValueChange, while
    // onConfirmClick gets the nameValueState holder, so both share one state; the initial
    // selection puts the cursor after the last character, e.g. "Alto" starts with the cursor at
    // index 4.
    var nameState by nameValueState

    // Processing state: blocks redundant operations during rename
    val isProcessingState = remember { mutableStateOf(false) }
    // Read-only view of the flag; writes go through isProcessingState, which onConfirmClick sets
    // to true and then hands to renameVoiceAction.
    val isProcessing by isProcessingState

    // Focus management for the input field
    val focusRequester = remember { FocusRequester() }
    // The controller can be null when none is available, which is why show() is called with a safe
    // call.
    val keyboard = LocalSoftwareKeyboardController.current
    // Scope tied to this composable, so coroutines launched from onConfirmClick are cancelled if
    // the overlay leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered so one RenameSession instance serves every confirm click during the overlay's
    // lifetime.
    val session = remember { RenameSession() }

    // Reactive validation: recalculated on every recomposition via snapshot state
    val isValid = nameState.text.isNotEmpty() && !isProcessing

    // Focus the input and show the keyboard on entry
    LaunchedEffect(Unit) {
        // Keyed on Unit, so focus and keyboard are requested only once when the overlay enters,
        // not on each recomposition.
        focusRequester.requestFocus()
        keyboard?.show()
    }

    // Base overlay container
    BaseOverlayEx(
        dismissOnClickOutside = false,
        dismissOnBack = !isProcessing,
        transition = OverlayTransition.FADE,
        alignment = Alignment.Center,
        onDismissAction = { if (!isProcessing) onDismiss() },
        content = {
            // Floating input component with built-in buttons
            Column(
                modifier = backgroundRounded(
                    36f,
                    Modifier
                        .imePadding()
                        .width(280.dp),
                    AppTheme.colors.surface
                )
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Title
                Text(
                    text = stringResource(HomeStringIds.home_voice_edit_name),
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = 12.dp)
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth(),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600
                )

                // Input field
                SafeBasicTextField(
                    value = nameState,
                    onValueChange = { nameState = filterInput(it) },
                    modifier = backgroundRounded(
                        12f,
                        Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .height(44.dp),
                        AppTheme.colors.primaryButton
                    )
                        .padding(horizontal = 12.dp)
                        .focusRequester(focusRequester),
                    singleLine = true,
                    textStyle = TextStyle(color = AppTheme.colors.textPrimary, fontSize = 15.sp),
                    decorationBox = { innerTextField ->
                        // Vertically centers the text inside the fixed-height field
                        Box(contentAlignment = Alignment.CenterStart) {
                            innerTextField()
                        }
                    },
                )

                // Button row: [Cancel] [Done]
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel button
                    Box(
                        modifier = backgroundRounded(
                            26f,
                            Modifier
                                .weight(1f)
                                .height(48.dp),
                            AppTheme.colors.primaryButton
                        )
                            .debounceClick(enabled = !isProcessing) {
                                // Cancel is disabled while processing, so this event is logged and
                                // the overlay dismissed only when no rename is running.
                                onCancelClick(onDismiss, creatorBaseParam, voiceId)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(CommonStrings.common_cancel),
                            color = AppTheme.colors.textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500
                        )
                    }

                    // Gap between cancel and done
                    Box(modifier = Modifier.width(12.dp))

                    // Done button: loading indicator while processing
                    val doneBg = if (isValid) AppTheme.colors.textPrimary else AppTheme.colors.disabledButton
                    Box(
                        modifier = backgroundRounded(
                            26f,
                            Modifier
                                .weight(1f)
                                .height(48.dp),
                            doneBg
                        )
                            .debounceClick(enabled = isValid) {
                                // Passes the holders, not their values, so onConfirmClick reads
                                // the text at click time and can switch the flag; isValid already
                                // includes !isProcessing, so taps during a rename do not start a
                                // second one.
                                onConfirmClick(
                                    scope, nameValueState, isProcessingState, session,
                                    cloneVoiceId, voiceId, onDismiss, creatorBaseParam
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // While the flag is true, isValid is false too, so the button is both
                        // disabled and showing the spinner.
                        if (isProcessing) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = AppTheme.colors.accent,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            // When not processing, isValid reduces to whether the text is
                            // non-empty, so an emptied field shows the label in the disabled
                            // color.
                            val doneColor = if (isValid) {
                                AppTheme.colors.accent
                            } else {
                                AppTheme.colors.disabledText
                            }
                            Text(
                                text = stringResource(HomeStringIds.home_ai_done),
                                color = doneColor,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W500
                            )
                        }
                    }
                }
            }
        }
    )
}

// ──────── Logic: state updates, validation, and execution ────────

/** Maximum allowed input length */
private const val MAX_NAME_LENGTH = 20

/** Filter spaces and limit input length, show toast if truncated */
private fun filterInput(raw: TextFieldValue): TextFieldValue {
    // Removes only the plain space character, e.g. "a b c" becomes "abc"; tabs and other
    // whitespace remain and are left to isValidName at confirm time.
    val filtered = raw.text.filter { it != ' ' }
    // The state never holds more than 20 characters, so the toast fires when an edit pushes past
    // that, e.g. typing a 21st character or pasting a long name.
    if (filtered.length > MAX_NAME_LENGTH) {
        ToastUtils.shortToast(
            LocaleStrings.getString(HomeStringIds.home_voice_name_too_long, MAX_NAME_LENGTH)
        )
    }
    // Keeps the first 20 characters, so a character typed at the end of a full field is dropped,
    // while one typed in the middle pushes the last character out.
    val limited = filtered.take(MAX_NAME_LENGTH)
    // When nothing was removed, the original value is returned unchanged, keeping its selection
    // and composition range.
    if (limited == raw.text) return raw
    // Otherwise the cursor keeps its start index, clamped to the new length, and any selected
    // range collapses to a cursor; e.g. "ab cd" with the cursor at 5 becomes "abcd" with the
    // cursor at 4.
    val cursor = raw.selection.start.coerceAtMost(limited.length)
    return TextFieldValue(limited, TextRange(cursor))
}

/** All characters must be accepted by CharClassifier */
private fun isValidName(name: String): Boolean = name.all { CharClassifier.isWordChar(it) }

/** Handle cancel: track event and exit */
private fun onCancelClick(onDismiss: () -> Unit, creatorBaseParam: Map<String, String>, voiceId: String) {
    // The cancel event carries no voice name or rename result.
    trackRenameClick(creatorBaseParam, voiceId, "voice_rename_cancel")
    onDismiss()
}

/** Handle confirm: validate input, show loading, execute rename */
private fun onConfirmClick(
    scope: CoroutineScope,
    nameState: MutableState<TextFieldValue>,
    isProcessingState: MutableState<Boolean>,
    session: RenameSession,
    cloneVoiceId: String,
    voiceId: String,
    onDismiss: () -> Unit,
    creatorBaseParam: Map<String, String>
) {
    // Reads the holder's current value rather than a value captured during composition.
    val newName = nameState.value.text
    // Repeats the isValid emptiness check, because handleRenameConfirm can reach this function
    // without the button's enabled state.
    if (newName.isEmpty()) return

    // Validate characters
    if (!isValidName(newName)) {
        // An invalid name leaves the overlay open and the flag off, so the user can edit the name
        // and confirm again.
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_voice_name_invalid_chars))
        return
    }

    // Show loading: block redundant operations
    isProcessingState.value = true

    // The flag is set before the launch, so the next recomposition disables both buttons and back
    // press before the coroutine starts.
    scope.launch {
        // renameVoiceAction receives isProcessingState and onDismiss; nothing in this function
        // resets the flag after the launch.
        renameVoiceAction(session, cloneVoiceId, newName, voiceId, onDismiss, creatorBaseParam, isProcessingState)
    }
}

/** Sets the overlay's processing flag; while it is on, the Done button shows loading. */
internal fun setLoading(load: MutableState<Boolean>, loading: Boolean) {
    // Writing the snapshot state causes the overlay to recompose, switching the Done button
    // between spinner and label and toggling which dismiss paths are enabled.
    load.value = loading
}

/** The Done button's click: the rename with the overlay's values. */
fun handleRenameConfirm(
    scope: CoroutineScope,
    nameState: MutableState<TextFieldValue>,
    isProcessingState: MutableState<Boolean>,
    session: RenameSession,
    cloneVoiceId: String,
    voiceId: String,
    onDismiss: () -> Unit,
    creatorBaseParam: Map<String, String>
): Any {
    // Runs the same validation and launch as the Done button, bypassing its enabled state, though
    // the empty-name guard still applies.
    onConfirmClick(scope, nameState, isProcessingState, session, cloneVoiceId, voiceId, onDismiss, creatorBaseParam)
    // Returns Unit typed as Any, so callers learn nothing about whether validation passed or a
    // rename started.
    return Unit
}

/** Back press: closes the overlay unless a rename is running. */
fun dismissRenameOverlayIfIdle(onDismiss: () -> Unit, isProcessingState: MutableState<Boolean>): Any {
    // Same guard as the overlay's onDismissAction, read from the holder, so it sees the flag's
    // value at call time.
    if (!isProcessingState.value) onDismiss()
    return Unit
}

/** Track rename click events with common parameters */
internal fun trackRenameClick(
    creatorBaseParam: Map<String, String>,
    voiceId: String,
    clickName: String,
    voiceName: String? = null,
    renameResult: String? = null
) {
    // Builds one event per call and reports it through reportAsync.
    AppLogEventBuilder.create("voice_selection_panel_click").apply {
        putString("click_name", clickName)
        // creatorBaseParam is written after click_name and before the fixed tab and voice keys, so
        // any of those keys it contains is written again by the puts that follow.
        putAll(creatorBaseParam)
        putString("tab_name", "my")
        putString("voice_id", voiceId)
        // Optional fields are added only when given, so events from onCancelClick carry neither
        // voice_name nor rename_result.
        if (voiceName != null) {
            putString("voice_name", voiceName)
        }
        if (renameResult != null) {
            putString("rename_result", renameResult)
        }
    }.reportAsync()
}

/** The overlay's rename helpers, under the names the rename action calls them by. */
object ModifyVoiceNameOverlay {
    /**
     * Forwards every argument to the top-level function, with the same null defaults for the
     * optional fields.
     */
    fun trackRenameClick(
        creatorBaseParam: Map<String, String>,
        voiceId: String,
        clickName: String,
        voiceName: String? = null,
        renameResult: String? = null
    ) = app.voice.trackRenameClick(creatorBaseParam, voiceId, clickName, voiceName, renameResult)

    /**
     * Forwards to the top-level setLoading on the same holder, so it changes the overlay's flag
     * directly.
     */
    fun setLoading(load: MutableState<Boolean>, loading: Boolean) = app.voice.setLoading(load, loading)
}
