package com.callelor.moment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Drives a real Compose Activity under Robolectric without androidx.compose.ui.test: semantics tree + real MotionEvents. */
class Ui(val activity: Activity) {
    val decor: View get() = activity.window.decorView

    fun pump(ms: Long = 100) = pumpMain(ms)

    val root: ViewRootForTest get() = findRoot(decor) ?: error("no AndroidComposeView under the decor view")
    private fun findRoot(v: View): ViewRootForTest? = when {
        v is ViewRootForTest -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findRoot(v.getChildAt(it)) }
        else -> null
    }

    fun nodes(): List<SemanticsNode> = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    fun textsOf(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    fun texts(): List<String> = nodes().flatMap(::textsOf)
    fun node(textOrTag: String): SemanticsNode = nodes().firstOrNull {
        it.config.getOrNull(SemanticsProperties.TestTag) == textOrTag || textOrTag in textsOf(it)
    } ?: error("no node '$textOrTag' in ${texts()}")

    /** A real tap: ACTION_DOWN/ACTION_UP dispatched to the decor view at the node's centre (window coordinates). */
    fun tap(textOrTag: String) {
        val c = node(textOrTag).boundsInWindow.center
        tap(c.x, c.y)
    }
    fun tap(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)
        decor.dispatchTouchEvent(down); down.recycle()
        pump(50)
        val up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0)
        decor.dispatchTouchEvent(up); up.recycle()
        pump(100)
    }

    /** Types into the focused text field through the IME channel the platform would use. */
    fun type(text: String) {
        val ic = root.view.onCreateInputConnection(EditorInfo()) ?: error("no InputConnection: is a text field focused?")
        ic.commitText(text, 1)
        pump(100)
    }

    /** Software-draws the decor view into a Bitmap (needs Robolectric's NATIVE graphics mode) and writes a PNG. */
    fun screenshot(file: File): File {
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/** Runs main-looper tasks and Choreographer frames in 16 ms steps of fake time (no run-to-idle: an endless
 *  animation, such as a loading spinner, would never let it end); also lets [ms] of real time pass,
 *  because kotlinx.coroutines' delay() outside Dispatchers.Main (e.g. in LaunchedEffect) uses a real-time thread. */
fun pumpMain(ms: Long) {
    val end = System.nanoTime() + ms * 1_000_000
    do {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(4)
    } while (System.nanoTime() < end)
}
