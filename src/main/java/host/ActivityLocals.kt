package host

import activity.HostActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The activity that hosts the composition, or null outside one. */
object ActivityLocals {
    val current: HostActivity?
        @Composable
        @ReadOnlyComposable
        get() = LocalActivity.current as? HostActivity

    @Composable
    @ReadOnlyComposable
    fun currentActivity(): HostActivity? = current

    /** [currentActivity], as the story list and the role crop screen read it. */
    @Composable
    @ReadOnlyComposable
    fun currentHostActivity(): HostActivity? = current
}
