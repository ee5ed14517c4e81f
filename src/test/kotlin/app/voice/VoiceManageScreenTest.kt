package app.voice

import androidx.compose.ui.semantics.SemanticsActions
import app.zendario.ZendaRioViewModel
import app.zendario.generate
import app.zendario.openCreator
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.Voice

/**
 * On screen: the creator's preview opens the audio settings panel from its music icon; the narrator's
 * voice is changed (its sample plays) and re-dubbed after closing (POST dubbing/switch_voice_sync); my cloned voice under "my" is renamed
 * (the new name shows and is kept by the server) and deleted from its menu. The panel's tab labels show on their rows.
 */
class VoiceManageScreenTest : AppTestBase() {
    @Test
    fun previewAudioPanelRedubsAndManagesMyVoice() {
        val me = AppHarness.signIn()
        val voice = store { Voice(id("cv"), me, "小明", "", now()).also { voices[it.id] = it } }
        AppHarness.testTags()
        val (_, ui) = openCreator()
        AppHarness.pauseFrames()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        // A tab's label is drawn in a colour of its own: the middle of its tab holds pixels unlike the tab's corner.
        fun inked(text: String): Boolean {
            val (w, n) = ui.settle(100).find(text)
            val shot = android.graphics.BitmapFactory.decodeFile(ui.screenshot(java.io.File("target/voice-shots/$text.png")).path)
            val at = IntArray(2).also(w::getLocationOnScreen)
            val b = n.boundsInWindow.translate(at[0].toFloat(), at[1].toFloat())
            val bg = shot.getPixel(b.left.toInt() + 1, b.top.toInt() + 1)
            return (b.left.toInt() until b.right.toInt()).any { x -> ((b.top + b.height / 4).toInt() until (b.bottom - b.height / 4).toInt()).any { y -> shot.getPixel(x, y) != bg } }
        }
        vm.setPrompt("小猫去海边，遇到一只螃蟹")
        vm.generate(ui)
        vm.enterPreview()
        until(ui) { ui.settle(100).texts().contains("发布并保存") && runCatching { ui.node("story_music_button") }.isSuccess }
        // The publish settings open by themselves on the user's first preview: closed first.
        until(ui) { ui.windows().size > 1 }
        ui.back()
        ui.tap("story_music_button")
        until(ui) { ui.settle(100).texts().contains("旁白") }
        assertTrue(inked("DUBBING") && inked("MUSIC"))
        ui.tap(AppHarness.string("home_ai_enable_dubbing"))
        until(ui) { store { drafts.getValue(vm.projectId.value).dubbing } && ui.settle(100).texts().contains(AppHarness.string("home_dubbing_modify_voice")) }
        ui.tap(AppHarness.string("home_dubbing_modify_voice"))
        until(ui) { ui.settle(100).texts().contains("Meadow") }
        ui.tap("Meadow")
        // The chosen voice's sample plays.
        until(ui) { dubbing.voice.VoiceTrialViewModel.voiceTrialPlayer.musicState.value.param?.url?.contains("/audio/") == true }
        ui.back()
        ui.back()
        until(ui) { ui.settle(100).texts().contains(AppHarness.string("home_ai_voice_updated_regenerate")) }
        ui.tap(AppHarness.string("common_confirm"))
        until(ui) { store { drafts.getValue(vm.projectId.value).voices } == mapOf("旁白" to "v2") }

        ui.tap("story_music_button")
        until(ui) { ui.settle(100).texts().contains(AppHarness.string("home_dubbing_modify_voice")) }
        ui.tap(AppHarness.string("home_dubbing_modify_voice"))
        until(ui) { ui.settle(100).texts().contains(AppHarness.string("home_voice_my_tab")) }
        assertTrue(inked(AppHarness.string("home_voice_my_tab")))
        ui.tap(AppHarness.string("home_voice_my_tab"))
        until(ui) { ui.settle(100).texts().contains("小明") }

        // The row's more icon (after its check slot): the small clickable node in the left half of the voice's row.
        fun openMenu(name: String) {
            // The voice list's row: the lowest node with the name (the character row above may show it too).
            val row = ui.settle(100).nodes().last { name in ui.textsOf(it) }.boundsInWindow
            val clicks = ui.settle(100).nodes().filter { it.config.contains(SemanticsActions.OnClick) }
            val more = clicks.filter { it.boundsInWindow.width in 1f..200f && row.contains(it.boundsInWindow.center) && it.boundsInWindow.center.x < row.center.x }
                .minByOrNull { it.boundsInWindow.width } ?: error("no more icon by $row in ${clicks.map { it.boundsInWindow }}")
            ui.tap(more.boundsInWindow.center.x, more.boundsInWindow.center.y)
            until(ui) { ui.settle(100).texts().contains(AppHarness.string("home_voice_edit_name")) }
        }

        openMenu("小明")
        ui.tap(AppHarness.string("home_voice_edit_name"))
        until(ui) { ui.settle(100).texts().contains(AppHarness.string("home_ai_done")) }
        // The field holds the current name with the cursor at its end; a tap focuses it.
        val field = ui.settle(100).nodes().first { it.config.contains(SemanticsActions.SetText) }.boundsInWindow.center
        ui.tap(field.x, field.y)
        ui.settle(300)
        ui.type("的声音")
        ui.tap(AppHarness.string("home_ai_done"))
        until(ui) { store { voice.name } == "小明的声音" && ui.settle(100).texts().contains("小明的声音") }

        openMenu("小明的声音")
        ui.tap(AppHarness.string("common_delete"))
        until(ui) { ui.settle(100).texts().count { it == AppHarness.string("common_delete") } == 1 && ui.texts().any { "小明的声音" in it && it != "小明的声音" } }
        ui.tap(AppHarness.string("common_delete"))
        until(ui) { store { voice.id !in voices } && ui.settle(100).texts().none { it == "小明的声音" } }
        assertEquals(0, store { voices.values.count { it.userId == me } })
    }
}
