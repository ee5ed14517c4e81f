package app.voice

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation3.runtime.NavEntry
import app.lazy.OverlayEntryComposables
import app.zendario.ZendaRioViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.settle
import dubbing.voice.VoiceContent
import dubbing.voice.VoiceTrialViewModel
import navigation.AppNavigatorProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.Voice

/**
 * F9 on screen: a character's voice panel (VoiceContent, which the creator's audio settings open) lists my cloned voice
 * under "my"; its menu renames it (the new name shows and is kept by the server) and deletes it.
 */
class VoiceManageScreenTest : AppTestBase() {
    @Test
    fun clonedVoiceIsRenamedAndDeletedFromItsMenu() {
        val me = AppHarness.signIn()
        val voice = store { Voice(id("cv"), me, "小明", "", now()).also { voices[it.id] = it } }
        val (controller, ui) = AppHarness.launchQuiet()
        AppHarness.pauseFrames()
        val creator = ZendaRioViewModel().apply { projectId.value = draft(me).projectId }
        val trial = VoiceTrialViewModel()
        // Hosted as a nav entry (with its overlay layer), as the creator's audio settings panel is.
        val entry = NavEntry("voice_panel") { _: String -> VoiceContent(DubbingCharacter(name = "旁白"), 0, trial, creator) }
        controller.get().setContent { AppNavigatorProvider { OverlayEntryComposables.overlayEntry(entry) } }
        until(ui) { ui.settle(100).texts().contains(AppHarness.string("home_voice_my_tab")) }
        ui.tap(AppHarness.string("home_voice_my_tab"))
        until(ui) { ui.settle(100).texts().contains("小明") }

        // The row's more icon (after its check slot): the small clickable node inside the voice's row.
        fun openMenu(name: String) {
            val row = ui.node(name).boundsInWindow
            val clicks = ui.settle(100).nodes().filter { it.config.contains(SemanticsActions.OnClick) }
            val more = clicks.filter { it.boundsInWindow.width in 1f..200f && row.contains(it.boundsInWindow.center) }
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
        assertEquals(0, store { voices.size })
    }
}
