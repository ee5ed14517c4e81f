package app.attribution

import app.bridge.SingleFeedInitParam
import com.callelor.moment.common.bean.user.BaseStory
import navigation.NavigationEvent
import navigation.NavigatorDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's attribution navigation: dispatches to the navigator that Koin holds.
 */
object StoryNavigator : AttributionNavigationCallback, KoinComponent {
    private const val SOURCE = "share_back"

    private val dispatcher: NavigatorDispatcher by inject()

    override fun navigateToHomeWithStory(story: BaseStory) {
        dispatcher.dispatch(NavigationEvent.NavigateToSingleFeed(SingleFeedInitParam.fromStoryDetail(SOURCE, story)))
    }

    override fun navigateToHome(source: String) {
        dispatcher.dispatch(NavigationEvent.NavigateToHome(source))
    }
}
