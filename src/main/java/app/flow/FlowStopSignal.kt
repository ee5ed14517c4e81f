package app.flow

/**
 * Signals about the story feed and playback, posted on [QuateVikSource].
 */
sealed class FlowStopSignal : TimeSource {
    /** Stop any playback. */
    data object Stop : FlowStopSignal()

    /** The screen gained ([completed] true) or lost the window focus. */
    data class StoryEventCompleted(@JvmField val completed: Boolean) : FlowStopSignal()

    /** An action was clicked. */
    data object ActionClickCallback : FlowStopSignal()

    /** A story started loading. */
    data object StoryLoadingSignal : FlowStopSignal()

    /** A story's loading ended ([completed] true when it loaded). */
    data class StoryCompletedLoadingSignal(@JvmField val completed: Boolean) : FlowStopSignal()
}
