package app.zendario

import android.graphics.Bitmap
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import app.creator.param.CustomEntranceInfo
import app.creator.param.ZendaRioInitParam
import app.zendario.enrich.QuateVikViewModel
import app.zendario.enrich.SheetValue2
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.settle
import com.callelor.moment.activity.MainActivity
import com.callelor.moment.common.bean.wss.ImageActionData
import com.callelor.moment.common.bean.wss.ImageActionRequest
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.data.ImageData
import java.io.File
import msg.bigPicVerticalSwipeGesture
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zendario.state.TaskStatus

/** MainActivity up with its socket connected (call after a sign-in), then [to] opened through the app's navigator: the creator by default. */
fun openCreator(to: () -> NavigationEvent = { NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromTextOnly("test", CustomEntranceInfo(), null, null)) }): Pair<MainActivity, Ui> {
    val (controller, ui) = AppHarness.launchQuiet()
    // The common config too: the creator reads its feature switches (music, dubbing) once, when it opens.
    until(ui, 20_000) { WebSocketProxy.isConnected() && app.config.ConfigManager.getConfigGroup("dubbing") != null }
    AppHarness.navigate(to())
    ui.pump(1000)
    return controller.get() to ui
}

/** Starts a round from the prompt and waits until its pages are there. */
fun ZendaRioViewModel.generate(ui: Ui) {
    startGenerate()
    until(ui, 20_000) { uiState.value.generateStatus == TaskStatus.STATUS_FINISH && imageList.value.isNotEmpty() }
}

/** A story from typed text and one album photo reaches generated pages; a redrawn page changes. */
class ZendaRioCreateTest : AppTestBase() {
    @Test
    fun textAndPhotoMakePagesAndRedrawChangesOne() {
        AppHarness.signIn()
        val (activity, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        // The style list comes from GET users/config/style; 全部风格 opens the sheet of every style, a style picked there
        // (its name's second node, under the grid's) is applied and the sheet closes; the chosen style goes with the creation.
        val styles = AppHarness.screenViewModel<QuateVikViewModel>()
        until(ui, 20_000) { styles.artStyles.value.size > 1 }
        val chosen = styles.artStyles.value[1]
        ui.settle().tap(AppHarness.string("home_ai_all_styles"))
        until(ui, 5_000) { ui.settle(100).nodes().count { chosen.style_show_name in ui.textsOf(it) } == 2 }
        ui.settle(1000)
        ui.nodes().last { chosen.style_show_name in ui.textsOf(it) }.boundsInWindow.center.let { ui.tap(it.x, it.y) }
        until(ui, 5_000) { styles.imageState.value == SheetValue2.SheetHidden }
        assertEquals(chosen.style_id, vm.quateVik.value?.style_id)

        val photo = File(activity.cacheDir, "album.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        vm.setPrompt("小猫去海边，遇到一只螃蟹，它们成了朋友")
        vm.selectLocalImage(ImageData(path = photo.absolutePath))
        until(ui, 20_000) { vm.imageListFlow.value.first().cdnPath.isNotBlank() }
        vm.generate(ui)
        listOf("project/id/generate", "story/precheck", "\"action\":101", "\"action\":102").forEach { s -> assertTrue(s, server.log.any { s in it }) }
        assertEquals(3, vm.imageList.value.size)
        assertTrue(vm.imageList.value.all { !it.url.isNullOrBlank() })
        assertEquals(chosen.style_id, store { drafts.getValue(vm.projectId.value).style?.get("style_id") })

        // Redraw page 2 (WS 107), answered by 216 with a new picture at that index only.
        val before = vm.imageList.value.map { it.url }
        val request = ImageActionRequest(vm.projectId.value, 107).apply { data = ImageActionData(vm.promptAt(1)!!) }
        assertTrue(WebSocketProxy.sendOnceRequest(request, RedrawImageListener(request, vm, 1, kotlin.jvm.internal.Ref.ObjectRef()), 30000L))
        until(ui, 20_000) { vm.imageList.value.getOrNull(1)?.url != before[1] }
        assertEquals(before[0], vm.imageList.value[0].url)
        assertNotEquals(before[1], vm.imageList.value[1].url)
        until(ui, 20_000) { vm.uiState.value.imageActionStates[1]?.canUndo == true }
    }

    /** The big picture's vertical swipe turns the page only once the drag passes its threshold (60 dp). */
    @Test
    fun bigPictureSwipeWaitsForItsThreshold() {
        AppHarness.signIn()
        val (controller, ui) = AppHarness.launchQuiet()
        val swipes = mutableListOf<Boolean>()
        controller.get().setContent { Box(Modifier.fillMaxSize().bigPicVerticalSwipeGesture { swipes += it }) }
        ui.pump(300)
        val dp = controller.get().resources.displayMetrics.density
        ui.swipe(200f, 400f, 200f, 400f - 30 * dp)
        assertTrue(swipes.toString(), swipes.isEmpty())
        ui.swipe(200f, 400f, 200f, 400f - 90 * dp)
        assertEquals(listOf(true), swipes)
    }
}
