package app.attribution

import com.callelor.moment.common.bean.user.BaseStory

/**
 * Where [AttributionManager] sends the user once an install or share attribution is resolved.
 */
interface AttributionNavigationCallback {
    /** Opens the attributed story. */
    fun navigateToHomeWithStory(story: BaseStory)

    /** Opens the home feed; [source] names why. */
    fun navigateToHome(source: String)
}
