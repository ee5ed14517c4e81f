package audio

/**
 * Counts the audio sources of the app that are active right now: story dubbing, music trials and
 * the voice / dubbing-character screens that play samples. Feeds use [isEnabled] to decide whether
 * unplugging the headset should stop playback.
 */
object TrackingLog {
    private var dubbingPlaying = false
    private var trialPlaying = false
    private var voiceScreens = 0
    private var characterScreens = 0

    @Synchronized
    fun trackPlayStart() {
        dubbingPlaying = true
    }

    @Synchronized
    fun trackPlayStop() {
        dubbingPlaying = false
    }

    @Synchronized
    fun onTrialStart() {
        trialPlaying = true
    }

    @Synchronized
    fun onTrialStop() {
        trialPlaying = false
    }

    /** The voice trial screen was resumed. */
    @Synchronized
    fun logEnter() {
        voiceScreens++
    }

    @Synchronized
    fun logExit() {
        voiceScreens = (voiceScreens - 1).coerceAtLeast(0)
    }

    /** The dubbing character panel was resumed. */
    @Synchronized
    fun onEnter() {
        characterScreens++
    }

    @Synchronized
    fun onExit() {
        characterScreens = (characterScreens - 1).coerceAtLeast(0)
    }

    /** True while any of the sources above is active. */
    @Synchronized
    fun isEnabled(): Boolean = dubbingPlaying || trialPlaying || voiceScreens > 0 || characterScreens > 0

    /** The same as [isEnabled]. */
    fun shouldPause(): Boolean = isEnabled()
}
