package listener

import app.rive.runtime.kotlin.controllers.RiveFileController
import app.rive.runtime.kotlin.core.PlayableInstance

/**
 * Rive 监听器的空实现，子类只覆写关心的回调。
 */
open class RiveListenerAdapter : RiveFileController.Listener {
    override fun notifyStateChanged(stateMachineName: String, stateName: String) {}

    override fun notifyStop(animation: PlayableInstance) {}
}
