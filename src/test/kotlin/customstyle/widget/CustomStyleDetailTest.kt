package customstyle.widget

import app.zendario.enrich.QuateVikViewModel
import app.zendario.openCreator
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import navigation.NavigationEvent
import org.junit.Test
import stubserver.Style
import java.io.File

/** A custom style renamed on its detail page shows the new name in the creator's style list below it. */
class CustomStyleDetailTest : AppTestBase() {
    @Test
    fun aStyleRenamedOnItsDetailPageIsRenamedInTheOpenCreator() {
        val me = AppHarness.signIn()
        val styleId = store { Style(id("cs"), me, listOf()).apply { name = "海边水彩"; done = true }.also { this.styles[it.id] = it }.id }
        val (activity, ui) = openCreator()
        val styles = AppHarness.screenViewModel<QuateVikViewModel>()
        until(ui, 20_000) { styles.artStyles.value.any { it.style_id == styleId } }
        // The grid's edit mark opens the detail page; its done button saves the typed name and goes back.
        AppHarness.navigate(NavigationEvent.NavigateToCustomStyleDetail("style_panel", styleId))
        until(ui, 10_000) { "海边水彩" in ui.texts() }
        ui.pump(800) // the name field takes the focus once shown
        ui.type("月")
        // The page is drawn once (as on a device) before its button takes the tap.
        ui.screenshot(File(activity.cacheDir, "detail.png"))
        ui.tap(AppHarness.string("home_ai_done"))
        // Names hold at most five characters.
        until(ui, 10_000) { store { this.styles.getValue(styleId).name } == "海边水彩月" }
        until(ui, 10_000) { styles.artStyles.value.first { it.style_id == styleId }.style_show_name == "海边水彩月" }
    }
}
