package app.media.dubbing

import android.media.MediaPlayer
import android.media.PlaybackParams
import app.main.MainViewModels
import app.music.AppBootstrap
import app.music.MusicState
import com.callelor.moment.AppHarness
import com.callelor.moment.AppTestBase
import com.callelor.moment.Ui
import com.callelor.moment.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The card in front plays its story's music and its first page's dubbing from the server's URLs. */
@Config(shadows = [StoryAudioTest.SpeedMediaPlayer::class])
class StoryAudioTest : AppTestBase() {
    /** Robolectric's MediaPlayer with the playback params (speed) a device's player has. */
    @Implements(MediaPlayer::class)
    class SpeedMediaPlayer : ShadowMediaPlayer() {
        @Implementation
        protected fun getPlaybackParams(): PlaybackParams = PlaybackParams()
    }

    @Test
    fun shownCardPlaysItsMusicAndDubbing() {
        store { stories.values.forEach { it.dubbed = true } }
        // Robolectric's MediaPlayer plays any file it is handed for 2 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        AppHarness.signIn()
        AppHarness.guidesSeen()
        AppHarness.pauseFrames()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ui = Ui(activity)
        val feed = MainViewModels.getLibraryViewModel()
        AppHarness.until(ui) { feed.storiesState.value.isNotEmpty() }
        val story = feed.storiesState.value[0].baseStory
        val musicUrl = store { stories.getValue(story.storyId).music!!["audio_url"] as String }

        // Dubbing: the first page's line is fetched by the card's ExoPlayer, and the page lasts as long as its lines.
        val line = story.pages[0].dialogues[0].audioUrl!!.removePrefix(server.base)
        AppHarness.until(ui) { server.log.any { "GET $line" in it } }
        val dubbing = AppHarness.screenViewModel<DubbingPlaybackViewModel>("HOME")
        assertEquals(story.pages[0].totalDubbingDurationMs, dubbing.progressFlow.value)

        // Music: downloaded from the server, then started on the shared player.
        val music = AppHarness.screenViewModel<AppBootstrap>()
        AppHarness.until(ui) { (music.musicState.value as? MusicState.Playing)?.param?.url == musicUrl }
        assertTrue(server.log.any { "GET " + musicUrl.removePrefix(server.base) in it })
    }
}
