/*
 * Removes the controller pair from the auto-play registry when disposed. It then logs the removal
 * under the StoryPlayerController tag with the pair's runtime class name.
 */
package app.story.feed

import androidx.compose.runtime.DisposableEffectResult
import logging.AppLogger
import app.publish.policy.AutoPlayRegistry

/**
 * Effect that unregisters controller when component leaves composition.
 */
internal class UnregisterControllerEffect(
    private val registry: AutoPlayRegistry,
    private val controller: StateHolderPair
) : DisposableEffectResult {

    override fun dispose() {
        registry.controllers.remove(controller)
        AppLogger.log(
            "StoryPlayerController",
            "Unregistered auto play controller: ${controller::class.java.simpleName}"
        )
    }
}
