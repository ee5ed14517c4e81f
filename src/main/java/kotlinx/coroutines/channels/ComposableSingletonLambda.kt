package kotlinx.coroutines.channels

import androidx.compose.runtime.Composer
import app.dubbing.tabs.AudioSettingComposables
import dubbing.voice.VoiceContentSingletons

/** The composable singleton lambdas of the audio settings panel (7) and the voice panel (9), picked by [kind]. */
class ComposableSingletonLambda(private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            7 -> AudioSettingComposables.settingContentPreview(composer, changed)
            9 -> VoiceContentSingletons.invokeEmptyContent(composer, changed)
        }
    }
}
