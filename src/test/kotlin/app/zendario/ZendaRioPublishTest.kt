package app.zendario

import androidx.lifecycle.viewModelScope
import app.main.MainViewModels
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The preview publishes the generated pages (POST story/publish) and the story reaches the home feed. */
class ZendaRioPublishTest : AppTestBase() {
    @Test
    fun publishedStoryReachesTheFeed() {
        val me = AppHarness.signIn()
        val (activity, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        vm.setPrompt("月亮上的兔子，做了一块月饼")
        vm.generate(ui)
        vm.enterPreview()
        ui.pump(1500)
        assertTrue(ui.texts().toString(), "发布并保存" in ui.texts() || "发布" in ui.texts())
        // The publish button's own call (onPublishClick): POST story/publish, then the creator leaves for the feed.
        val button = AppHarness.screenViewModel<zendario.preview.PreviewBottomButtonViewModel>()
        button.viewModelScope.launch { button.publishAfterStorageDenied(activity, zendario.widget.PermissionLevel.PUBLIC.code) }
        until(ui, 20_000) { vm.publishedStory.value != null }
        val story = store { stories.values.single { it.userId == me && it.projectId == vm.projectId.value } }
        assertEquals(vm.imageList.value.size, story.images.size)
        until(ui, 20_000) { MainViewModels.getLibraryViewModel().storiesState.value.any { it.baseStory.storyId == story.id } }
    }

    /** The preview's publish settings set the visibility before publishing: friends-only reaches the publish request,
     *  and the creator leaves for the feed as after a public publish. */
    @Test
    fun visibilityChosenBeforePublishingReachesThePublishRequest() {
        AppHarness.testTags()
        val me = AppHarness.signIn()
        val (_, ui) = openCreator()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        vm.setPrompt("森林里的小鹿，第一次看见雪")
        vm.generate(ui)
        vm.enterPreview()
        ui.pump(1500)
        // The settings open by themselves on the user's first preview; otherwise the button opens them.
        if (runCatching { ui.node("story_setting_button") }.isFailure) {
            ui.tap("story_publish_settings_button")
            ui.pump(500)
        }
        ui.tap("story_setting_button")
        ui.pump(1500)
        // The option's own click (the menu's size animation can leave its row outside a tap's reach).
        ui.node("story_visibility_friends_option").config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        ui.pump(300)
        ui.back()
        ui.pump(500)
        ui.node("story_publish_button").config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        until(ui, 20_000) { store { stories.values.any { it.userId == me && it.projectId == vm.projectId.value } } }
        assertEquals(2, store { stories.values.single { it.userId == me && it.projectId == vm.projectId.value }.visibleType })
        until(ui, 10_000) { album.CreationApp.top() == navigation.HomeKey.ROUTE }
    }
}
