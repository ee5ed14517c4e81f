// Stand-in for Rive's Compose API (app.rive:rive-android): where a .riv file is read from.
package app.rive

import android.content.res.Resources

sealed class RiveFileSource {
    data class RawRes(val resId: Int, val resources: Resources) : RiveFileSource()
}
