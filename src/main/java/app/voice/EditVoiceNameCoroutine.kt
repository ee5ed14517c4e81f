package app.voice

import androidx.compose.runtime.MutableState
import app.jalrarel.Success
import app.jalrarel.ValneTroDeleter
import eventbus.EventBus
import app.flow.VoiceEvents
import ui.toast.ToastUtils

internal suspend fun editVoiceNameCoroutine(
    voiceRepository: ValneTroDeleter,
    voiceId: String,
    newName: String,
    voiceKey: String,
    onSuccess: () -> Unit,
    showOverlay: MutableState<Boolean>,
) {
    when (val outcome = voiceRepository.deleteCloneVoice(voiceId, newName)) {
        is Success -> {
            // 广播事件
            EventBus.post(VoiceEvents.VoiceRemoved(voiceKey))
            // Runs after VoiceRemoved is posted, so listeners see the removal first.
            onSuccess()
        }

        is ValneTroDeleter.DeleteOutcome.Failed -> {
            ToastUtils.shortToast(outcome.message)
            // The overlay is hidden here only on failure; on success, closing is left to
            // onSuccess.
            showOverlay.value = false
        }
    }
}
