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
import app.main.MainViewModels
import app.music.MusicListViewModel
import app.valnetro.CloneVoiceViewModel
import app.valnetro.UploadState
import app.voice.editVoiceNameCoroutine
import com.callelor.moment.AppHarness
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import dubbing.voice.VoiceTrialViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import selection.VoiceSelection
import stubserver.Draft

/** F6-F10: dubbing per character, the voice lists, cloning, renaming and deleting a voice, background music. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VoiceFlowTest {
    private val server = AppHarness.startServer()

    @After
    fun stop() {
        org.koin.core.context.stopKoin()
    }

    private fun Ui.until(what: String, ok: () -> Boolean) {
        var waited = 0
        while (!ok() && waited < 10_000) { pump(100); waited += 100 }
        assertTrue(what, ok())
    }

    @Test
    fun dubbingVoicesCloneRenameDeleteAndMusic() {
        val me = AppHarness.signIn()
        // Native graphics' first NIO lookup stays on this thread, off coil's decoder threads.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        MainViewModels.getAccountViewModel().setAutoPlay(false)
        val ui = Ui(controller.start().postCreate(null).resume().visible().get())
        ui.pump(500)
        val draft = synchronized(server.store) {
            Draft(server.store.id("p"), me, server.store.now()).apply { status = 4 }.also { server.store.drafts[it.projectId] = it }
        }

        // F6: dubbing is switched on for the draft and a character gets another voice.
        assertEquals(ProfileCollector.ActionClickCallback.Success, runBlocking { ProfileCollector()(draft.projectId, true) })
        assertTrue(draft.dubbing)
        val switched = runBlocking { SwitchVoiceUseCase()(draft.projectId, mapOf("旁白" to "v3")) }
        assertTrue(switched.toString(), switched is SwitchVoiceUseCase.Result.Success)
        assertEquals(mapOf("旁白" to "v3"), draft.voices)

        // F7: the recommended tab lists the server's voices.
        val tabs = VoiceTrialViewModel.DEFAULT_TAB_LIST
        val character = DubbingCharacter(name = "旁白")
        val recommended = VoicePageViewModel().apply { filter = VoiceSelection(tabs[0], draft.projectId, character); refreshVoices() }
        ui.until("recommended voices") { recommended.uiState.value.voiceItems.size == 10 }

        // F8: the clone script comes from the server; a clone is started and polled to success.
        val trial = VoiceTrialViewModel()
        trial.onCloneVoiceClick()
        ui.until("audio text") { trial.uiState.value.cloneAudioTextData?.audioText?.isNotBlank() == true }
        val clone = CloneVoiceViewModel()
        clone.setCloneData(trial.uiState.value.cloneAudioTextData!!, "test", null)
        clone.startCloneVoice("${server.base}/audio/200.wav", "我的声音")
        ui.until("clone polled to success") { clone.uiState.value.cloneStatus == UploadState.SUCCESS }
        val voiceId = synchronized(server.store) { server.store.voices.values.single { it.userId == me }.id }

        // F9: my voices list it; a rename sticks after a refresh; a delete removes it.
        val mine = VoicePageViewModel().apply { filter = VoiceSelection(tabs[1], draft.projectId, character); refreshVoices() }
        ui.until("my voices") { mine.uiState.value.voiceItems.singleOrNull()?.voiceId == voiceId }
        var renamed = false
        runBlocking { editVoiceNameCoroutine(RenameSession(), voiceId, "新名字", voiceId, { renamed = true }, mutableStateOf(true)) }
        assertTrue(renamed)
        ui.until("renamed in list") { mine.uiState.value.voiceItems.single().name == "新名字" }
        mine.refreshVoices()
        ui.pump(500)
        ui.until("renamed after refresh") { mine.uiState.value.voiceItems.singleOrNull()?.name == "新名字" }
        assertTrue(runBlocking { ValneTroDeleter().deleteCloneVoice(voiceId, voiceId) } !is ValneTroDeleter.DeleteOutcome.Failed)
        QuateVikSource.post(VoiceEvents.VoiceRemoved(voiceId))
        ui.until("removed from list") { mine.uiState.value.voiceItems.isEmpty() }
        assertTrue(synchronized(server.store) { voiceId !in server.store.voices })

        // F10: the draft's music list loads; the chosen track is saved on the draft.
        val music = MusicListViewModel()
        music.init(CreatorProject(CreatorProjectType.TYPE_PROJECT, draft.projectId))
        ui.until("music list") { music.uiStateFlow.value.musicList.size == 12 }
        music.selectMusic(music.uiStateFlow.value.musicList[2], fromUser = true)
        ui.until("selected") { music.uiStateFlow.value.selectedMusic != null }
        var saved = false
        music.saveMusicSetting { saved = true }
        ui.until("saved") { saved }
        assertEquals(music.uiStateFlow.value.musicList[2].musicId, draft.music?.get("music_id"))
    }
}
