package com.callelor.moment

import androidx.activity.ComponentActivity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Drives a real Compose Activity under Robolectric without androidx.compose.ui.test: semantics tree + real MotionEvents.
 *  Dialogs, sheets and popups are windows of their own: lookups search every window, topmost first. */
class Ui(val activity: ComponentActivity) {
    val decor: View get() = activity.window.decorView

    fun pump(ms: Long = 100) = pumpMain(ms)

    /** The root views of all windows that hold Compose content, topmost first (the activity's last). */
    fun windows(): List<View> {
        val g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = (g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(g) as List<*>).filterIsInstance<View>()
        return views.filter { it.isShown && findRoot(it) != null }.asReversed().ifEmpty { listOf(decor) }
    }

    val root: ViewRootForTest get() = findRoot(decor) ?: error("no AndroidComposeView under the decor view")
    private fun findRoot(v: View): ViewRootForTest? = when {
        v is ViewRootForTest -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findRoot(v.getChildAt(it)) }
        else -> null
    }

    private fun nodesOf(w: View) = findRoot(w)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true) ?: emptyList()
    fun nodes(): List<SemanticsNode> = windows().flatMap(::nodesOf)
    fun textsOf(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    /** Compose texts, then the texts of plain Android TextViews (an AndroidView's, e.g. what an SDK fills in). */
    fun texts(): List<String> = nodes().flatMap(::textsOf) + windows().flatMap(::textViews).map { it.text.toString() }
    private fun textViews(v: View): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v).filter { it.text.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun matches(n: SemanticsNode, textOrTag: String) =
        n.config.getOrNull(SemanticsProperties.TestTag) == textOrTag || textOrTag in textsOf(n)
    /** The window and node showing [textOrTag], topmost window first (else an icon described so). A node that merges several texts (a clickable
     *  panel holding fields) gives way to the text's own node, so a tap lands on that text, not on the panel's centre. */
    fun find(textOrTag: String): Pair<View, SemanticsNode> = windows().firstNotNullOfOrNull { w ->
        nodesOf(w).firstOrNull { matches(it, textOrTag) }?.let { n ->
            w to (if (textsOf(n).size < 2) n else findRoot(w)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).firstOrNull { matches(it, textOrTag) } ?: n)
        }
    } ?: windows().firstNotNullOfOrNull { w -> nodesOf(w).firstOrNull { textOrTag in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }?.let { w to it } }
        ?: error("no node '$textOrTag' in ${texts()}")
    fun node(textOrTag: String): SemanticsNode = find(textOrTag).second

    /** A real tap: ACTION_DOWN/ACTION_UP dispatched to the node's window at its centre (window coordinates). */
    fun tap(textOrTag: String) {
        if (nodes().none { matches(it, textOrTag) }) windows().firstNotNullOfOrNull { w -> textViews(w).firstOrNull { it.text.toString() == textOrTag }?.let { w to it } }
            ?.let { (w, v) -> IntArray(2).also(v::getLocationInWindow).let { return tap(it[0] + v.width / 2f, it[1] + v.height / 2f, w) } }
        val (w, n) = still(textOrTag)
        val c = n.boundsInWindow.center
        tap(c.x, c.y, w)
    }
    /** [find] once the node stands still (a panel sliding in, a sheet whose rows change): after each frame every window is
     *  laid out (Robolectric draws none, and Compose lays out on a draw) until two reads of its bounds agree. */
    private fun still(textOrTag: String): Pair<View, SemanticsNode> {
        var (w, n) = find(textOrTag)
        for (i in 1..30) {
            val before = n.boundsInWindow
            pump(16)
            windows().forEach { findRoot(it)?.measureAndLayoutForTest() }
            find(textOrTag).let { w = it.first; n = it.second }
            if (n.boundsInWindow == before) break
        }
        return w to n
    }
    fun tap(x: Float, y: Float, window: View = windows().first()) {
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)
        window.dispatchTouchEvent(down); down.recycle()
        pump(50)
        val up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0)
        window.dispatchTouchEvent(up); up.recycle()
        pump(100)
    }

    /** A long press: ACTION_DOWN, [ms] held, ACTION_UP, on the node's window at its centre. */
    fun press(textOrTag: String, ms: Long = 800) {
        val (w, n) = still(textOrTag)
        press(n.boundsInWindow.center.x, n.boundsInWindow.center.y, ms, w)
    }
    fun press(x: Float, y: Float, ms: Long = 800, w: View = windows().first()) {
        val t = SystemClock.uptimeMillis()
        MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0).also { w.dispatchTouchEvent(it) }.recycle()
        pump(ms)
        MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0).also { w.dispatchTouchEvent(it) }.recycle()
        pump(300)
    }

    /** A drag from (x1, y1) to (x2, y2) on the topmost window in ten moves of 16 ms. */
    fun swipe(x1: Float, y1: Float, x2: Float, y2: Float) {
        val w = windows().first()
        val t = SystemClock.uptimeMillis()
        MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0).also { w.dispatchTouchEvent(it) }.recycle()
        for (i in 1..10) {
            pump(16)
            MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0)
                .also { w.dispatchTouchEvent(it) }.recycle()
        }
        MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0).also { w.dispatchTouchEvent(it) }.recycle()
        pump(500)
    }

    /** The back key, sent to the topmost window (a dialog or popup closes; the activity's dispatcher otherwise). */
    fun back() {
        val w = windows().first()
        if (w === decor) activity.onBackPressedDispatcher.onBackPressed()
        else for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) w.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        pump(300)
    }

    /** Types into the focused text field through the IME channel the platform would use. */
    fun type(text: String) {
        val ic = windows().firstNotNullOfOrNull { findRoot(it)?.view?.onCreateInputConnection(EditorInfo()) }
            ?: error("no InputConnection: is a text field focused?")
        ic.commitText(text, 1)
        pump(100)
    }

    /** Software-draws every window, bottom first, at its place on screen into a Bitmap (needs Robolectric's NATIVE
     *  graphics mode) and writes a PNG. */
    fun screenshot(file: File): File {
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (w in windows().asReversed()) {
            val at = IntArray(2).also(w::getLocationOnScreen)
            val lp = w.layoutParams as? WindowManager.LayoutParams
            if (w !== decor && lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); w.draw(canvas); canvas.restore()
        }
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
