/*
 * Routes a profile deep link to either the Me page or a user profile page. The choice depends on
 * how the user_id query parameter compares with the signed-in user from UserSession, and on
 * whether the current screen is a main tab page. Every branch navigates through the dispatcher
 * resolved for this processor, passes along the source parameter, and ends with sync returning
 * true.
 */
package deeplink

import app.deeplink.model.DeepLinkData
import logging.AppLogger
import navigation.DeepLinkContext
import navigation.MainTabChecker
import navigation.NavigationEvent
import ltyb.UserSession
import app.bridge.UserSessionParam
import deeplink.SyncSource as SyncSourceImpl

class ProfileDeepLinkProcessor : SyncSourceImpl {
    private companion object {
        const val TAG = "ProfileDeepLinkProcessor"
    }

    override suspend fun sync(
        deepLinkData: DeepLinkData,
        deepLinkContext: DeepLinkContext?
    ): Boolean {
        val uri = deepLinkData.uri
        AppLogger.log(TAG, "Processing profile deep link")

        val source = uri.getQueryParameter("source").orEmpty()
        val userId = uri.getQueryParameter("user_id")
        AppLogger.log(TAG, "user_id: $userId")
        AppLogger.log(TAG, "current user_id: ${UserSession.currentUserId()}")

        // An absent or empty user_id, for example profile?source=push, is treated as a link to the
        // viewer's own Me page.
        if (userId.isNullOrEmpty()) {
            // Navigate to the Me page
            DispatcherResolver.getDispatcher(this)
                .navigate(NavigationEvent.NavigateToMe(source))
        } else {
            // A user_id equal to the current user's id is the own-profile case; any other id goes
            // straight to that user's profile page.
            if (userId == UserSession.currentUserId()) {
                val isMainTab = MainTabChecker.isMainTabPage(deepLinkContext)
                AppLogger.log(
                    TAG,
                    "current route: ${deepLinkContext?.currentRoute()}, isMainTabPage: $isMainTab"
                )
                // For the own profile, the user profile screen is opened outside a main tab, while
                // inside a main tab the Me page is used instead; a null deepLinkContext is passed
                // to MainTabChecker as is.
                if (!isMainTab) {
                    AppLogger.log(TAG, "not in main tab, navigating to user profile")
                    DispatcherResolver.getDispatcher(this)
                        .navigate(NavigationEvent.NavigateToUserProfile(UserSessionParam(source = source, userId = userId)))
                } else {
                    AppLogger.log(
                        TAG,
                        "in main tab and user_id matches current user, navigating to Me page"
                    )
                    DispatcherResolver.getDispatcher(this)
                        .navigate(NavigationEvent.NavigateToMe(source))
                }
            } else {
                AppLogger.log(TAG, "navigating to user profile")
                DispatcherResolver.getDispatcher(this)
                    .navigate(NavigationEvent.NavigateToUserProfile(UserSessionParam(source = source, userId = userId)))
            }
        }

        return true
    }

    override fun getSubscriptions(): Set<String> {
        return setOf("profile")
    }
}
