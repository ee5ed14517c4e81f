package app.audiocache

import android.app.Application
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The audio cache index holds the cached files with their access times. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioLruCacheTest {
    @Test
    fun indexTakesStoredAccessTimesElseModificationTimesAndSkipsPartialDownloads() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        val dir = File(app.cacheDir, "audio").apply { mkdirs() }
        File(dir, "a.mp3").writeText("a")
        File(dir, "b.mp3").apply { writeText("b"); setLastModified(1_000L) }
        File(dir, "c.mp3.tmp").writeText("c")
        MMKV.mmkvWithID("audio_index").encode("a.mp3", 42L)

        val cache = AudioLruCache({ dir }, mmkvId = "audio_index")
        cache.ensureInitialized()

        assertEquals(mapOf("a.mp3" to 42L, "b.mp3" to 1_000L), cache.entries.toMap())
    }

    @Test
    fun trimDeletesTheLeastRecentlyUsedFilesBeyondMaxEntries() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        val dir = File(app.cacheDir, "trim").apply { mkdirs() }
        val index = MMKV.mmkvWithID("trim_index")
        listOf("old.mp3" to 10L, "new.mp3" to 30L, "mid.mp3" to 20L).forEach { (name, time) ->
            File(dir, name).writeText(name)
            index.encode(name, time)
        }

        val cache = AudioLruCache({ dir }, maxEntries = 2, mmkvId = "trim_index")
        cache.trimCache()

        assertEquals(setOf("mid.mp3", "new.mp3"), dir.list()!!.toSet())
        assertEquals(setOf("mid.mp3", "new.mp3"), cache.entries.keys)
    }
}
