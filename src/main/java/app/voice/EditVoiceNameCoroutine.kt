package app.voice

import androidx.compose.runtime.MutableState
import app.jalrarel.DeleteSuccess
import app.jalrarel.ValneTroDeleter
import app.flow.EventBus
import app.flow.VoiceEvents
import ui.toast.ToastUtils

suspend fun editVoiceNameCoroutine(
    voiceRepository: ValneTroDeleter,
    voiceId: String,
    newName: String,
    voiceKey: String,
    onSuccess: () -> Unit,
    showOverlay: MutableState<Boolean>,
) {
    when (val outcome = voiceRepository.deleteCloneVoice(voiceId, newName)) {
        is DeleteSuccess -> {
            // 广播事件
            EventBus.post(VoiceEvents.VoiceRemoved(voiceKey))
            // Runs after VoiceRemoved is posted, so listeners see the removal first.
            onSuccess()
        }

        is ValneTroDeleter.DeleteResult.DeleteFailure -> {
            ToastUtils.shortToast(outcome.message)
            // The overlay is hidden here only on failure; on success, closing is left to
            // onSuccess.
            showOverlay.value = false
        }
    }
}
