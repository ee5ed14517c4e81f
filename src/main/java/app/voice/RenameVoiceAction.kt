/*
 * Sends a rename request and branches on the result. Success logs a "success" click, posts a
 * rename event and calls onSuccess. Failure logs "fail", shows the result's message as a short
 * toast and clears the loading flag. The flag is not touched on success.
 */
package app.voice

import androidx.compose.runtime.MutableState
import app.jalrarel.RenameSession
import app.jalrarel.RenameSuccess
import eventbus.EventBus
import app.flow.VoiceEvents
import ui.toast.ToastUtils

/**
 * 执行重命名请求，并根据 [RenameSession.RepositoryResult] 更新状态与上报打点。
 */
suspend fun renameVoiceAction(
    repository: RenameSession,
    voiceId: String,
    newName: String,
    projectId: String,
    onSuccess: () -> Unit,
    creatorParams: Map<String, String>,
    load: MutableState<Boolean>,
) {
    // The request uses voiceId, while the analytics and the event below are keyed by projectId.
    when (val result = repository.renameVoice(voiceId, newName)) {
        is RenameSuccess -> {
            ModifyVoiceNameOverlay.trackRenameClick(creatorParams, projectId, "voice_rename_confirm", newName, "success")
            // The event carries the voice's own id (projectId here), not the clone id, and is
            // posted before onSuccess runs.
            EventBus.post(VoiceEvents.RenameVoiceEvent(projectId, newName))
            onSuccess()
        }
        is RenameSession.RepositoryResult.RenameFailure -> {
            ModifyVoiceNameOverlay.trackRenameClick(creatorParams, projectId, "voice_rename_confirm", newName, "fail")
            // The text comes straight from the failure result; the loading flag is cleared only
            // after the toast is shown.
            ToastUtils.shortToast(result.message)
            ModifyVoiceNameOverlay.setLoading(load, false)
        }
    }
}
