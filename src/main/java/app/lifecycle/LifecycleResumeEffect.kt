package app.lifecycle

/** The scope a screen's resume effect runs in. */
class LifecycleResumeEffectScope

/** What a screen's resume effect leaves to run when the screen pauses. */
interface LifecycleResumeEffectResult {
    fun onPause()
}
