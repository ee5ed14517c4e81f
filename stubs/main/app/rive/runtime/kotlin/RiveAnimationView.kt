// Stand-in for Rive's legacy view API (app.rive:rive-android; its renderer is a native library
// that cannot load on the JVM). The view draws nothing and takes the size its layout gives it; it
// keeps the state-machine inputs set on it until reset().
package app.rive.runtime.kotlin

import android.content.Context
import android.view.View
import app.rive.runtime.kotlin.controllers.RiveFileController
import app.rive.runtime.kotlin.core.Fit
import app.rive.runtime.kotlin.core.Loop

class RiveAnimationView(context: Context) : View(context) {
    internal val inputs = mutableMapOf<String, Any>()

    fun play() {
    }

    fun play(animationName: String, loop: Loop, isStateMachine: Boolean = false) {
    }

    fun stop() {
    }

    fun reset() {
        inputs.clear()
    }

    fun setBooleanState(stateMachineName: String, inputName: String, value: Boolean) {
        inputs["$stateMachineName/$inputName"] = value
    }

    fun setNumberState(stateMachineName: String, inputName: String, value: Float) {
        inputs["$stateMachineName/$inputName"] = value
    }

    fun registerListener(listener: RiveFileController.Listener) {
    }

    class Builder(private val context: Context) {
        fun setTouchPassThrough(touchPassThrough: Boolean) = this
        fun setLoop(loop: Loop) = this
        fun setFit(fit: Fit) = this
        fun setResource(resId: Int) = this
        fun setAutoplay(autoplay: Boolean) = this
        fun setStateMachineName(stateMachineName: String) = this
        fun build() = RiveAnimationView(context)
    }
}
