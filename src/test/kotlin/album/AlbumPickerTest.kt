package album

import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.unit.dp
import album.widget.AlbumGridContent
import gallery.MediaStoreFile
import java.io.File
import androidx.compose.ui.semantics.getOrNull
import app.creator.param.CustomEntranceInfo
import app.creator.param.MemeCreatorInitParam
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import com.callelor.moment.OtherApps
import com.callelor.moment.settle
import navigation.AlbumPickerKey
import navigation.MemeCreatorKey
import navigation.NavigationEvent
import navigation.ZendaRioKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import template.MemeTemplate
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase

/** The album picker lists the device's photos and a folder's; two picked in multi-select reach the creator; a template
 *  that needs the user's photo (required_avatars) opens it with its camera cell, whose shot (the camera app's answer) goes
 *  on through the picker to the template's creator and its upload. */
class AlbumPickerTest : AppTestBase() {

    @Test
    fun twoPickedPhotosReachTheCreator() {
        FakeMediaStore.install(3)
        val ui = CreationApp.start()
        AppHarness.pauseFrames()
        CreationApp.go(ui, NavigationEvent.NavigateToMemeCreator(MemeCreatorInitParam("test", CustomEntranceInfo(), template.MemeTemplate(id = "t1", title = "t"))))
        assertEquals(MemeCreatorKey.ROUTE, CreationApp.top())
        ui.settle(300).tap("meme_creator_add_photo")
        AppHarness.until(ui) { CreationApp.top() == AlbumPickerKey.ROUTE }
        ui.settle(2000)
        // The "Camera" folder (two of the three photos), picked from the title's folder list, shows its photos.
        ui.tap(CreationApp.string("home_album_all_photos"))
        ui.settle(1000).tap("Camera")
        ui.settle(2000)
        assertTrue(CreationApp.string("home_album_no_photos") !in ui.texts())
        listOf(120f, 360f).forEach { x -> ui.tap(x, 230f); ui.settle(300) } // the two newest photos of the grid
        ui.settle(300).tap(CreationApp.string("home_ai_next_step"))
        AppHarness.until(ui) { CreationApp.top() == MemeCreatorKey.ROUTE }
        ui.settle(300).tap("meme_creator_submit")
        AppHarness.until(ui) { CreationApp.top() == ZendaRioKey.ROUTE }
        // The creator uploads the base photo on arrival.
        AppHarness.until(ui) { AppHarness.server.log.any { "oss/sts/upload" in it } }
    }

    @Test
    fun gridPagesOnAfterTheFolderCoversLoaded() {
        FakeMediaStore.install(200)
        val ui = CreationApp.start()
        CreationApp.go(ui, NavigationEvent.NavigateToMemeCreator(MemeCreatorInitParam("test", CustomEntranceInfo(), template.MemeTemplate(id = "t1", title = "t"))))
        ui.settle(300).tap("meme_creator_add_photo")
        AppHarness.until(ui) { CreationApp.top() == AlbumPickerKey.ROUTE }
        ui.settle(2000)
        val albums = AppHarness.screenViewModel<album.AlbumPickerViewModel>().albumRepository
        // The first screen of the grid already reaches past the first page (60) and brings the second.
        AppHarness.until(ui) { albums.uiState.value.images.size == 120 }
        // The title opens the folder list, whose covers load, and closes it again; then the grid asks for its next page.
        val title = ui.node(CreationApp.string("home_album_all_photos")).boundsInWindow.center
        ui.tap(title.x, title.y)
        ui.settle(2000).tap(title.x, title.y)
        ui.settle(1000)
        assertEquals(false, albums.loading.value)
        AppHarness.until(ui, 20_000) { ui.swipe(360f, 1100f, 360f, 300f); albums.uiState.value.images.size >= 180 }
    }

    @Test
    fun gridAsksForMoreOnceMoreIsAllowed() {
        val (controller, ui) = AppHarness.launchQuiet()
        val images = List(90) { MediaStoreFile(Uri.parse("content://m/$it"), File("$it"), it.toLong()) }
        val canLoadMore = mutableStateOf(false)
        var asked = 0
        controller.get().setContent {
            AlbumGridContent(images, false, canLoadMore.value, emptyList(), null, false, 0, onLoadMore = { asked++ }, onFolderSelect = {},
                onToggleFolder = {}, onFolderCoverRequest = {}) { _, _ -> Box(Modifier.height(120.dp)) }
        }
        ui.settle(300)
        // More is allowed only after the grid is shown; scrolling to its end then asks for the next page.
        canLoadMore.value = true
        AppHarness.until(ui) { ui.swipe(360f, 1100f, 360f, 300f); asked > 0 }
    }

    @Test
    fun avatarTemplateTakesTheCameraShot() {
        FakeMediaStore.install(1)
        val ui = CreationApp.start()
        val template = MemeTemplate(id = "t1", title = "t", requiredAvatars = listOf("a"))
        ProcessTemplateJumpUseCase().handleTemplateJump(ProcessTemplateJumpParams(source = "test", customEntranceInfo = CustomEntranceInfo(), template = template, topicIds = null))
        AppHarness.until(ui) { CreationApp.top() == AlbumPickerKey.ROUTE }
        ui.settle(2000).tap("album_camera_cell")
        AppHarness.until(ui) { OtherApps.answerStarted(); CreationApp.top() == ZendaRioKey.ROUTE }
        AppHarness.until(ui) { AppHarness.server.log.any { it.startsWith("PUT") && "_JPEG_" in it } && AppHarness.server.log.any { "oss/sts/upload" in it } }
    }
}
