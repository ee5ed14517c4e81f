/*
 * Logs Rive state changes and forwards each one to a callback as the machine name and the state
 * name; a stop event is only logged, and all other events keep RiveListenerAdapter's behaviour.
 */
package rive.ui

import app.rive.runtime.kotlin.core.PlayableInstance
import listener.RiveListenerAdapter
import logging.AppLogger

class StateChangeListener(private val callback: (String, String) -> Unit) : RiveListenerAdapter() {
    override fun notifyStateChanged(stateMachineName: String, stateName: String) {
        AppLogger.log("SafeRiveUtils", "State changed: $stateName in $stateMachineName")
        callback(stateMachineName, stateName)
    }

    override fun notifyStop(animation: PlayableInstance) {
        AppLogger.log("SafeRiveUtils", "Animation stopped")
    }
}
