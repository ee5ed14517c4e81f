package zendario.customstyle.flow

import android.graphics.Bitmap
import android.net.Uri
import app.zendario.ZendaRioViewModel
import app.zendario.openCreator
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.home.page.zendario.customstyle.data.CompleteSuccess
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder
import com.callelor.moment.home.page.zendario.customstyle.data.GenerationComplete
import com.callelor.moment.home.page.zendario.customstyle.data.RenameCustomStyleRequest
import gallery.MediaStoreFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** A custom style from two references completes under a name; it is read back and renamed. */
class CustomStyleTest : AppTestBase() {
    @Test
    fun twoReferencesMakeAStyleThatCanBeRenamed() {
        AppHarness.signIn()
        // The creator's add cell (under a typed story, past the agreement) opens the custom style page with the project id.
        val (activity, ui) = openCreator()
        val creator = AppHarness.screenViewModel<ZendaRioViewModel>()
        creator.setPrompt("小猫去海边")
        until(ui, 20_000) { creator.projectId.value.isNotBlank() }
        ui.tap(AppHarness.string("home_style_create_action"))
        until(ui, 5_000) { AppHarness.string("home_style_agreement_confirm") in ui.texts() }
        // The dialog's window is drawn once (as on a device) before its button takes the tap.
        ui.screenshot(File(activity.cacheDir, "agreement.png"))
        ui.tap(AppHarness.string("home_style_agreement_confirm"))
        until(ui, 5_000) { runCatching { AppHarness.screenViewModel<CustomStyleViewModel>() }.isSuccess }
        val vm = AppHarness.screenViewModel<CustomStyleViewModel>()
        listOf(0xFFCC3333, 0xFF33CC66).forEachIndexed { i, c ->
            val f = File(activity.cacheDir, "ref$i.png")
            f.outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(c.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            vm.toggleReferenceImage(MediaStoreFile(Uri.fromFile(f), f, i.toLong()))
        }
        vm.startGeneration()
        until(ui, 20_000) { vm.uiState.value.generationStatus == GenerationComplete }
        val styleId = vm.uiState.value.serverStyleId!!
        assertEquals(2, store { styles.getValue(styleId).refs.size })
        assertTrue(vm.uiState.value.coverUrl.isNotBlank())
        var done: Boolean? = null
        vm.completeStyle("海边水彩") { done = it }
        until(ui, 20_000) { done == true && vm.uiState.value.generationStatus == CompleteSuccess }
        assertEquals("海边水彩", store { styles.getValue(styleId).name })

        // The detail page's calls: GET style/detail shows the name, POST style/custom/rename changes it.
        val repo = CustomStyleRepositoryHolder.getRepository()
        runBlocking {
            assertEquals("海边水彩", repo.getStyleDetail(styleId).data?.styleShowName)
            repo.renameCustomStyle(RenameCustomStyleRequest(styleId, "月夜油画"))
            assertEquals("月夜油画", repo.getStyleDetail(styleId).data?.styleShowName)
        }
    }
}
