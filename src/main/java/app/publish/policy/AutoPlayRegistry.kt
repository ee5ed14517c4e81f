package app.publish.policy

import app.story.feed.StateHolderPair

/**
 * Handed to AppBootstrapper.init once the main screen is up. Story cards add their auto play
 * controllers to [controllers] and remove them when they leave composition.
 */
class AutoPlayRegistry private constructor() {
    val controllers: MutableList<StateHolderPair> = mutableListOf()

    companion object {
        fun create(): AutoPlayRegistry = AutoPlayRegistry()
    }
}
