/*
 * Renames a voice through the repository and acts on the result. On success it broadcasts a rename
 * event and then calls onSuccess. On failure it shows the message as a short toast and hides the
 * overlay.
 */
package app.voice

import androidx.compose.runtime.MutableState
import app.jalrarel.RenameSession
import app.jalrarel.RenameSuccess
import eventbus.EventBus
import app.flow.VoiceEvents
import ui.toast.ToastUtils

internal suspend fun editVoiceNameCoroutine(
    voiceRepository: RenameSession,
    voiceId: String,
    newName: String,
    voiceKey: String,
    onSuccess: () -> Unit,
    showOverlay: MutableState<Boolean>,
) {
    when (val outcome = voiceRepository.renameVoice(voiceId, newName)) {
        is RenameSuccess -> {
            // 广播事件
            EventBus.post(VoiceEvents.RenameVoiceEvent(voiceKey, newName))
            // Runs after RenameVoiceEvent is posted, so listeners see the new name first.
            onSuccess()
        }

        is RenameSession.RepositoryResult.RenameFailure -> {
            ToastUtils.shortToast(outcome.message)
            // The success branch does not change showOverlay.
            showOverlay.value = false
        }
    }
}
