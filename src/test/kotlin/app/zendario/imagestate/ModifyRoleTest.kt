package app.zendario.imagestate

import android.graphics.Bitmap
import app.creator.param.CustomEntranceInfo
import app.creator.param.ZendaRioInitParam
import app.zendario.ZendaRioViewModel
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.settle
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.data.ImageData
import navigation.NavigationEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zendario.state.TaskStatus
import java.io.File

/** The roles of a story made from a photo are listed under its pages; the role editor opens from the row and renames one against the
 *  server, deletes an art-style image and takes a cropped album photo picked from its add tile. */
class ModifyRoleTest : AppTestBase() {
    /** A role without a name keeps one key in the roles row each time the row asks. */
    @Test
    fun aNamelessRoleKeepsItsRowKey() {
        val role = com.callelor.moment.home.page.zendario.data.RoleItem()
        assertEquals(app.zendario.enrich.roleItemKey(role), app.zendario.enrich.roleItemKey(role))
    }

    /** A story made from a photo in the creator; the tap on its first role in the row under the pages opens the editor,
     *  which loads the role's saved images (GET project/character/detail). Gives the screen, the creator and the role's name. */
    private fun openRoleEditor(): Triple<Ui, ZendaRioViewModel, String> {
        AppHarness.signIn()
        album.FakeMediaStore.install(1)
        val (controller, ui) = AppHarness.launchQuiet()
        until(ui, 20_000) { WebSocketProxy.isConnected() && app.functions2.NavigationTracker.currentKey() is navigation.HomeKey }
        AppHarness.navigate(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromTextOnly("test", CustomEntranceInfo(), null, null)))
        until(ui) { runCatching { AppHarness.screenViewModel<ZendaRioViewModel>() }.isSuccess }
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        val photo = File(controller.get().cacheDir, "role.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF33AA66.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        vm.setPrompt("小狗在草地上追蝴蝶")
        vm.selectLocalImage(ImageData(path = photo.absolutePath))
        until(ui, 20_000) { vm.imageListFlow.value.first().cdnPath.isNotBlank() }
        vm.startGenerate()
        until(ui, 20_000) { vm.uiState.value.generateStatus == TaskStatus.STATUS_FINISH && vm.roleItems.value.isNotEmpty() }
        val role = vm.roleItems.value.first().name
        ui.settle().tap(role)
        until(ui, 10_000) { server.log.any { "project/character/detail" in it } }
        ui.pump(800)
        return Triple(ui, vm, role)
    }

    @Test
    fun roleFromPhotoIsRenamedThroughTheEditor() {
        val (ui, vm, role) = openRoleEditor()
        assertTrue(ui.texts().toString(), AppHarness.string("home_ai_done") in ui.texts())
        // The editor's name field (the row under it shows the name too).
        val field = ui.settle().nodes().last { role in ui.textsOf(it) }.boundsInWindow.center
        ui.tap(field.x, field.y)
        ui.pump(500)
        ui.type("乐乐")
        ui.pump(300)
        ui.settle().tap(AppHarness.string("home_ai_done"))
        // The name's risk check, then the save; the renamed role comes back to the creator and the editor closes.
        until(ui, 10_000) { vm.editingRole.value == null }
        assertTrue(server.log.any { "users/risks" in it })
        assertTrue(server.log.any { "project/character/save" in it })
        // The typed text goes in at the tapped place in the name.
        val renamed = vm.roleItems.value.first().name
        assertTrue(renamed, "乐乐" in renamed && renamed.length == role.length + 2)

        // Reopened, the editor lists the role's art-style images as styles; one is deleted on the server.
        ui.settle().tap(renamed)
        val roleVm = AppHarness.screenViewModel<ModifyRoleViewModel>("ModifyRole_$renamed")
        until(ui) { roleVm.state.value.styles.size == 2 }
        runBlocking { roleVm.deleteStyleImage(renamed, roleVm.state.value.styles[0].imageUrl) }
        assertTrue(store { removedImages.size } == 1)
        // The gallery's add tile opens the album picker; the picked photo goes on to the role crop.
        val add = ui.settle(300).nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("添加图片") == true }.boundsInWindow.center
        ui.tap(add.x, add.y)
        until(ui) { album.CreationApp.top() == navigation.AlbumPickerKey.ROUTE }
        // The first cell is the camera's (拍照); the photo after it goes on.
        ui.settle(2000).tap(360f, 230f)
        until(ui) { album.CreationApp.top() == navigation.RoleCropKey.ROUTE }
        // The crop's 完成 uploads it and goes back: the editor, composed again, keeps the crop as the role's image,
        // and its 完成 saves the role with it.
        ui.settle(1000).tap(AppHarness.string("home_ai_done"))
        until(ui, 10_000) { album.CreationApp.top() == navigation.ZendaRioKey.ROUTE }
        ui.settle(1000)
        val crop = roleVm.state.value.roleImage
        assertTrue(crop.toString(), crop.bitmapData != null && crop.cdnPath.isNotBlank())
        ui.settle().tap(AppHarness.string("home_ai_done"))
        until(ui, 10_000) { vm.editingRole.value == null }
        assertEquals(crop.cdnPath, vm.roleItems.value.first().image?.cdnPath)

        // After a delete the neighbour takes the selection: a saved image first, else a style image.
        val a = ImageData(path = "a"); val b = ImageData(path = "b")
        assertEquals(ImageSource.SavedImage(1) to b, ModifyRoleViewModel.selectionAfterDelete(listOf(a, b), emptyList(), 5))
        val styleImage = style.StyleImageItem("u1")
        assertEquals(ImageSource.StyleImage(0), ModifyRoleViewModel.selectionAfterDelete(emptyList(), listOf(styleImage), 0).first)
        // The role's disabled switch sets the slot's disabled flag and leaves its lock alone.
        val toggled = zendario.state.RoleReducer.reduce(listOf(com.callelor.moment.home.page.zendario.data.RoleItem()), zendario.state.RoleAction.ToggleDisabled(0, true))[0]
        assertTrue(toggled.disabled && !toggled.isUserModified)
    }

    @Test
    fun aSpaceTypedAtTheNameEndStaysBeforeTheNextWord() {
        val (ui, vm, role) = openRoleEditor()
        // The name field tapped at its right end: the cursor goes after the name; a space, then a word, one key at a time.
        val field = ui.settle().nodes().last { role in ui.textsOf(it) }.boundsInWindow
        ui.tap(field.right - 4f, field.center.y)
        ui.pump(500)
        ui.type(" ")
        ui.type("乐乐")
        ui.pump(300)
        ui.settle().tap(AppHarness.string("home_ai_done"))
        until(ui, 10_000) { vm.editingRole.value == null }
        assertEquals("$role 乐乐", vm.roleItems.value.first().name)
    }
}
