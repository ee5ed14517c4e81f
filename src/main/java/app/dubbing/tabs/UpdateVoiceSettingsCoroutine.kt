/*
 * Suspending job that sends each character's chosen voice to the voice-switch use case for the
 * current project, then applies the outcome. The loading dialog flag is cleared first in either
 * case. On success it stores the returned dubbing info, notifies the switch listener, resets the
 * regenerate state to idle, shows a toast and logs the distinct voice ids; on failure it sets the
 * regenerate state to failed.
 */
package app.dubbing.tabs

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.jalrarel.SwitchVoiceUseCase

class UpdateVoiceSettingsCoroutine(
    private val owner: DubbingEditViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val switchVoiceUseCase = owner.switchVoiceUseCase
        // Without a creator view model or project id, an empty project id is sent.
        val projectId = owner.creatorViewModel?.projectId?.value ?: ""
        // Only characters that have both a name and a chosen voice are sent.
        val voiceIdsByName = owner.dubbingEditor.uiState.value.characters
            .filter { it.name != null && it.voice?.voiceId != null }
            .associate { it.name!! to it.voice!!.voiceId!! }
        val result = switchVoiceUseCase(projectId, voiceIdsByName)

        // The loading dialog is closed whatever the outcome.
        owner.mutableState.update { it.copy(showLoadingDialog = false) }

        when (result) {
            is SwitchVoiceUseCase.Result.Success -> {
                // The copy receives the editor's current dubbingEnabled value as its first
                // argument.
                val info = result.info.copy(owner.dubbingEditor.uiState.value.dubbingEnabled)
                owner.dubbingEditor.updateDubbingInfo(info)
                owner.onVoiceSwitched?.invoke()
                owner.uiStateFlow.update { it.copy(regenerateState = LoadState.IDLE) }
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_dubbing_complete))

                // For example, voice ids a, b, a give "a,b"; missing dialogues or no ids give an
                // empty string.
                val voiceIdList = info.dialogues
                    ?.mapNotNull { it.voiceId }
                    ?.distinct()
                    ?.takeIf { it.isNotEmpty() }
                    ?.joinToString(",")
                    ?: ""
                val event = AppLogEventBuilder.create("update_voice_settings")
                // Creator base fields are added only when a creator view model exists.
                owner.creatorViewModel?.let { event.putAll(it.buildCreatorBaseMap()) }
                event.put("voice_id_list", voiceIdList)
                event.report()
            }
            is SwitchVoiceUseCase.Result.Failure -> {
                owner.uiStateFlow.update { it.copy(regenerateState = LoadState.FAILED) }
            }
        }
    }
}
