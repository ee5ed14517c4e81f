package app.dubbing.voice

import androidx.compose.runtime.mutableStateOf
import app.creator.CreatorProject
import app.creator.CreatorProjectType
import app.flow.QuateVikSource
import app.flow.VoiceEvents
import app.jalrarel.ProfileCollector
import app.jalrarel.RenameSession
import app.jalrarel.SwitchVoiceUseCase
import app.jalrarel.ValneTroDeleter
import app.music.MusicListViewModel
import app.valnetro.CloneVoiceViewModel
import app.valnetro.UploadState
import app.voice.editVoiceNameCoroutine
import app.voice.renameVoiceAction
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import dubbing.voice.VoiceTrialViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import selection.VoiceSelection

/** Dubbing per character, the voice lists, cloning, renaming and deleting a voice, background music. */
class VoiceFlowTest : AppTestBase() {
    @Test
    fun dubbingVoicesCloneRenameDeleteAndMusic() {
        val me = AppHarness.signIn()
        val (_, ui) = AppHarness.launchQuiet()
        val draft = draft(me)

        // Dubbing is switched on for the draft and a character gets another voice.
        assertEquals(ProfileCollector.ActionClickCallback.Success, runBlocking { ProfileCollector()(draft.projectId, true) })
        assertTrue(draft.dubbing)
        val switched = runBlocking { SwitchVoiceUseCase()(draft.projectId, mapOf("旁白" to "v3")) }
        assertTrue(switched.toString(), switched is SwitchVoiceUseCase.Result.Success)
        assertEquals(mapOf("旁白" to "v3"), draft.voices)

        // The recommended tab lists the server's voices.
        val tabs = VoiceTrialViewModel.DEFAULT_TAB_LIST
        val character = DubbingCharacter(name = "旁白")
        val recommended = VoicePageViewModel().apply { filter = VoiceSelection(tabs[0], draft.projectId, character); refreshVoices() }
        until(ui) { recommended.uiState.value.voiceItems.size == 10 }

        // The clone script comes from the server; a take is recorded (the microphone stand-in writes its file),
        // uploaded, cloned and polled to success.
        val trial = VoiceTrialViewModel()
        trial.onCloneVoiceClick()
        until(ui) { trial.uiState.value.cloneAudioTextData?.audioText?.isNotBlank() == true }
        val clone = CloneVoiceViewModel()
        clone.setCloneData(trial.uiState.value.cloneAudioTextData!!, "test", null)
        clone.startRecording()
        ui.pump(1200)
        clone.finishRecording()
        until(ui) { clone.uiState.value.cloneStatus == UploadState.SUCCESS }
        assertTrue(server.log.toString(), listOf(Regex("PUT .*_clone_voice\\.m4a"), Regex("POST .*/dubbing/voice/clone"), Regex("GET .*/dubbing/voice/clone/status.*"))
            .all { step -> server.log.any(step::matches) })
        val voiceId = store { voices.values.single { it.userId == me }.id }

        // My voices list it; a rename sticks after a refresh; a delete removes it.
        val mine = VoicePageViewModel().apply { filter = VoiceSelection(tabs[1], draft.projectId, character); refreshVoices() }
        until(ui) { mine.uiState.value.voiceItems.singleOrNull()?.voiceId == voiceId }
        var renamed = false
        runBlocking { renameVoiceAction(RenameSession(), voiceId, "新名字", voiceId, { renamed = true }, emptyMap(), mutableStateOf(true)) }
        assertTrue(renamed)
        until(ui) { mine.uiState.value.voiceItems.single().name == "新名字" }
        mine.refreshVoices()
        ui.pump(500)
        until(ui) { mine.uiState.value.voiceItems.singleOrNull()?.name == "新名字" }
        runBlocking { editVoiceNameCoroutine(RenameSession(), voiceId, "又一名", voiceId, {}, mutableStateOf(true)) }
        until(ui) { mine.uiState.value.voiceItems.singleOrNull()?.name == "又一名" && store { voices.getValue(voiceId).name } == "又一名" }
        assertTrue(runBlocking { ValneTroDeleter().deleteCloneVoice(voiceId, voiceId) } !is ValneTroDeleter.DeleteOutcome.Failed)
        QuateVikSource.post(VoiceEvents.VoiceRemoved(voiceId))
        until(ui) { mine.uiState.value.voiceItems.isEmpty() }
        assertTrue(store { voiceId !in voices })

        // The draft's music list loads; the chosen track is saved on the draft.
        val music = MusicListViewModel()
        music.init(CreatorProject(CreatorProjectType.TYPE_PROJECT, draft.projectId))
        until(ui) { music.uiStateFlow.value.musicList.size == 12 }
        music.selectMusic(music.uiStateFlow.value.musicList[2], fromUser = true)
        until(ui) { music.uiStateFlow.value.selectedMusic != null }
        var saved = false
        music.saveMusicSetting { saved = true }
        until(ui) { saved }
        assertEquals(music.uiStateFlow.value.musicList[2].musicId, draft.music?.get("music_id"))
    }
}
