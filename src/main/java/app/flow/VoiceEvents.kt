package app.flow

import com.callelor.moment.common.bean.dubbing.VoiceItem

/** Cloned-voice changes, posted on [QuateVikSource] once the server has accepted them. */
object VoiceEvents {
    /** A voice clone finished. */
    data class VoiceAdded(@JvmField val voice: VoiceItem) : TimeSource

    /** The poller's name for [VoiceAdded]: the event it posts when a clone succeeds. */
    @Suppress("FunctionName")
    fun VoiceCloned(voice: VoiceItem): VoiceAdded = VoiceAdded(voice)

    /** The cloned voice [voiceId] was deleted. */
    data class VoiceRemoved(@JvmField val voiceId: String) : TimeSource

    /** The cloned voice [voiceId] is now called [newName]. */
    data class RenameVoiceEvent(@JvmField val voiceId: String, @JvmField val newName: String) : TimeSource {
        /** [voiceId] as the voice page's rename collector reads it: the voice being renamed. */
        @JvmField
        val oldName: String = voiceId
    }
}
