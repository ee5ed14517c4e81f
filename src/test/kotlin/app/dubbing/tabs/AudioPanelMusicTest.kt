package app.dubbing.tabs

import app.zendario.ZendaRioViewModel
import app.zendario.generate
import app.zendario.openCreator
import com.callelor.moment.AppHarness
import com.callelor.moment.AppHarness.until
import com.callelor.moment.AppTestBase
import com.callelor.moment.settle
import org.junit.Test
import zendario.state.ShareChannel

/**
 * A track picked in the music tab of the preview's audio panel is saved when the panel closes
 * (PUT users/story/drafts/music), and the published story carries it.
 */
class AudioPanelMusicTest : AppTestBase() {
    @Test
    fun pickedMusicIsSavedAndPublished() {
        AppHarness.signIn()
        AppHarness.testTags()
        val (_, ui) = openCreator()
        AppHarness.pauseFrames()
        val vm = AppHarness.screenViewModel<ZendaRioViewModel>()
        vm.setPrompt("小猫去海边，遇到一只螃蟹")
        vm.generate(ui)
        vm.enterPreview()
        until(ui) { runCatching { ui.settle(100).node("story_music_button") }.isSuccess }
        // The publish settings open by themselves on the user's first preview: closed first.
        until(ui) { ui.windows().size > 1 }
        ui.back()
        ui.tap("story_music_button")
        until(ui) { ui.settle(100).texts().contains(AudioType.MUSIC.name) }
        ui.tap(AudioType.MUSIC.name)
        val music = vm.dubbingEditViewModel.musicListViewModel
        until(ui) { music.uiStateFlow.value.musicList.size > 1 && ui.settle(100).texts().contains(music.uiStateFlow.value.musicList[1].title) }
        val picked = music.uiStateFlow.value.musicList[1]
        // A tap while the panel still slides in misses the moving row: tapped again until the pick is taken.
        until(ui) { music.uiStateFlow.value.selectedMusic?.musicId == picked.musicId || ui.tap(picked.title!!).let { false } }
        ui.back()
        val projectId = vm.projectId.value
        until(ui, 30_000) { store { drafts.getValue(projectId).music?.get("music_id") } == picked.musicId }
        vm.publish(0, ShareChannel.NO_SHARE)
        until(ui, 30_000) { store { stories.values.any { it.projectId == projectId && it.music?.get("music_id") == picked.musicId } } }
    }
}
