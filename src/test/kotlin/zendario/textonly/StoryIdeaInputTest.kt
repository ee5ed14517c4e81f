package zendario.textonly

import app.zendario.ZendaRioViewModel
import app.zendario.openCreator
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** In the creator: a story idea over the limit is cut with a toast; the mic opens the story card with its voice button. */
class StoryIdeaInputTest : AppTestBase() {
    @Test
    fun longIdeaIsCutAndMicOpensTheVoiceCard() {
        AppHarness.testTags()
        AppHarness.signIn()
        val (_, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        ui.settle(300).tap("form_text_input"); ui.pump(500)
        ui.type("海".repeat(509)); ui.pump(800)
        assertEquals(500, vm.localContent.value.length)
        assertEquals(AppHarness.string("home_story_text_upper_limit"), ShadowToast.getTextOfLatestToast())

        vm.setPrompt(""); ui.pump(500)
        ui.settle(300).tap("input_voice_button")
        until(ui) { runCatching { ui.settle(100).node("input_switch_to_keyboard") }.isSuccess }
    }
}
