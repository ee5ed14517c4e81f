package app.feed.gesture

import android.util.Log
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/** Pointer callbacks of the feed's gesture layers. */
object MeasureLayoutLambda {
    /**
     * Runs [callback] once, the first time the pointer leaves the horizontal range
     * [startPx]..[endPx]; [fired] keeps it from running again, [tag] names the log line.
     */
    @JvmStatic
    fun onPointerChange(startPx: Float, endPx: Float, fired: Ref.BooleanRef, tag: String, callback: () -> Unit, change: PointerInputChange): Any {
        val x = change.position.x
        if ((x < startPx || x > endPx) && !fired.element) {
            fired.element = true
            Log.d(tag, "pointer left $startPx..$endPx at $x")
            callback()
        }
        return Unit
    }
}
