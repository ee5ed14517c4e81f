// Stand-in for Rive's legacy view API (app.rive:rive-android): holds the listener type that
// RiveAnimationView.registerListener takes. The stand-in view plays nothing, so no events come.
package app.rive.runtime.kotlin.controllers

import app.rive.runtime.kotlin.core.PlayableInstance

class RiveFileController private constructor() {
    interface Listener {
        fun notifyStateChanged(stateMachineName: String, stateName: String)
        fun notifyStop(animation: PlayableInstance)
    }
}
