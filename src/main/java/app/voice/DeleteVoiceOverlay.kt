/*
 * Shows a confirmation overlay for deleting a voice, logs the cancel and confirm clicks as
 * analytics events, and runs the delete in a coroutine. Every handler shares one remembered
 * loading flag. Confirm sets the flag before launching the delete, and while the flag is true,
 * cancel, dismiss and repeated confirms return without acting. On success a VoiceRemoved event is
 * posted and the overlay is dismissed. On failure the flag is cleared, so the overlay can be used
 * or closed again.
 */
package app.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.jalrarel.Success
import app.jalrarel.ValneTroDeleter
import app.analytics2.AppLogEventBuilder
import app.compose.widget.ButtonConfig
import app.flow.QuateVikSource
import app.flow.VoiceEvents
import app.lazy.CommonHorizontalOverlayEx
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DeleteVoiceOverlay(
    creatorBaseParam: Map<String, String>,
    voiceId: String,
    cloneVoiceId: String,
    projectId: String,
    voiceName: String,
    onDismiss: () -> Unit,
) {
    // Remembered so it survives recomposition; this one flag drives the confirm label, the
    // overlay's closability and every click guard below.
    val is_loading = remember { mutableStateOf(false) }
    val coroutine_scope = rememberCoroutineScope()
    // Remembered so the same deleter instance is reused across recompositions instead of being
    // rebuilt on each one.
    val deleter = remember { ValneTroDeleter() }
    val title = stringResource(HomeStringIds.home_voice_delete_confirm, voiceName)
    val desc = AnnotatedString(stringResource(HomeStringIds.home_voice_delete_unrecoverable))
    val cancel_text = stringResource(CommonStrings.common_cancel)
    // Reading the flag here makes the label recompose, so after a confirm tap the button shows the
    // deleting text until the result arrives.
    val confirm_text = stringResource(if (is_loading.value) HomeStringIds.home_voice_deleting else CommonStrings.common_delete)
    // While a delete is running the overlay cannot be closed
    val loading_hidden = !is_loading.value
    CommonHorizontalOverlayEx(
        title = title,
        message = desc,
        cancelText = cancel_text,
        confirmText = confirm_text,
        cancelable = loading_hidden,
        dismissOnClickOutside = loading_hidden,
        onCancelAction = { onCancelClick(onDismiss, is_loading, creatorBaseParam, voiceId) },
        onConfirmAction = {
            onConfirmClick(
                coroutine_scope,
                is_loading,
                creatorBaseParam,
                voiceId,
                deleter,
                cloneVoiceId,
                projectId,
                onDismiss,
            )
        },
        onDismissAction = { dismissIfIdle(onDismiss, is_loading) },
    )
}

private fun onCancelClick(
    onDismiss: () -> Unit,
    is_loading: MutableState<Boolean>,
    creator_base_param: Map<String, String>,
    voice_id: String,
) {
    // A cancel during a running delete is dropped entirely: no cancel event is logged and the
    // overlay stays open.
    if (is_loading.value) return
    trackDeleteClick(creator_base_param, voice_id, "delete_voice_cancel")
    onDismiss()
}

private fun onConfirmClick(
    coroutine_scope: CoroutineScope,
    is_loading: MutableState<Boolean>,
    creator_base_param: Map<String, String>,
    voice_id: String,
    deleter: ValneTroDeleter,
    clone_voice_id: String,
    project_id: String,
    on_dismiss: () -> Unit,
) {
    // The check and the set happen synchronously, before the coroutine starts, so a second tap in
    // that gap is rejected and only one delete request is sent.
    if (is_loading.value) return
    is_loading.value = true
    trackDeleteClick(creator_base_param, voice_id, "delete_voice_confirm")
    // Runs in the composition's scope, so leaving the composition cancels this coroutine along
    // with the pending result handling.
    coroutine_scope.launch {
        when (deleter.deleteCloneVoice(clone_voice_id, voice_id)) {
            is Success -> {
                // The removal event goes out before the dismiss, so listeners hear of the deletion
                // even though the overlay then closes.
                QuateVikSource.post(VoiceEvents.VoiceRemoved(voice_id))
                on_dismiss()
            }

            is ValneTroDeleter.DeleteOutcome.Failed -> {
                // Only the flag is reset: the overlay stays open, shows no message, and the
                // confirm button returns to the delete label for a retry.
                is_loading.value = false
            }
        }
    }
}

/** The overlay's confirm click: the delete with the overlay's values. */
internal fun handleDeleteConfirm(
    coroutine_scope: CoroutineScope,
    is_loading: MutableState<Boolean>,
    creator_base_param: Map<String, String>,
    voice_id: String,
    deleter: ValneTroDeleter,
    clone_voice_id: String,
    project_id: String,
    on_dismiss: () -> Unit,
): Any {
    // Same behaviour as the overlay's own confirm, including the guard against a running delete.
    onConfirmClick(coroutine_scope, is_loading, creator_base_param, voice_id, deleter, clone_voice_id, project_id, on_dismiss)
    return Unit
}

/** The overlay's outside tap and back press. */
fun dismissDeleteOverlayIfIdle(onDismiss: () -> Unit, is_loading: MutableState<Boolean>): Any {
    dismissIfIdle(onDismiss, is_loading)
    return Unit
}

private fun dismissIfIdle(onDismiss: () -> Unit, is_loading: MutableState<Boolean>) {
    if (!is_loading.value) onDismiss()
}

private fun trackDeleteClick(creator_base_param: Map<String, String>, voice_id: String, click_name: String) {
    // Each click event carries its click name plus every creator base entry, and is then sent with
    // the tab fixed to "my" and the voice id.
    val creator_log = AppLogEventBuilder.create("voice_selection_panel_click")
        .putString("click_name", click_name)
        .putAll(creator_base_param)
    creator_log.dispatchPair("tab_name", "my", "voice_id", voice_id)
}
