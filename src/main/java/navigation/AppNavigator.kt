/*
 * Turns NavigationEvent values into back-stack operations on BackStackManager, with
 * NavigationState holding init params and the loading flag. dispatchAction starts a coroutine on
 * the main dispatcher and branches on the event type to one private handler. Handlers that take an
 * init param store it with addInitParam first and then push a key that carries only the param's
 * instanceId. Home, Friends, Me, Topic and SelroTo replace the stack through the suspending
 * navigateToRoot, while the other pages are pushed with navigate, some with a second argument of
 * true and some without. Friends, Me and the notification center send signed-out users to the
 * login page instead.
 */
package navigation

import account.AccountManager
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.LoginInitParam
import app.bridge.SingleFeedInitParam
import app.bridge.PageInitParam as StoryListInitParam
import app.bridge.TopicInitParam as TopicDetailInitParam
import app.bridge.UserSessionParam as UserProfileInitParam
import app.bridge.topic
import app.navigation.backstack.BackStackManager
import app.navigation.backstack.NavigationState
import app.profile.OwnershipType as AvatarPreviewType
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import app.creator.param.ZendaRioInitParam
import app.creator.param.SelroToInitParam
import app.creator.param.MemeCreatorInitParam
import app.creator.param.MemeInitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import logging.logE
import role.crop.RoleCropInitParam
import route.RouteKey
import java.net.URLEncoder

/**
 * App 导航器
 *
 * 把导航动作分发给 BackStackManager 执行。
 */
class AppNavigator(
    val backStackManager: BackStackManager,
    val navigationState: NavigationState
) {

    /**
     * Log tag for every AppLogger call in this class.
     */
    companion object {
        private const val TAG = "AppNavigator"
    }

    // ─── 打开登录页，当前已在登录页时不重复打开 ───
    fun navigateOnce(param: LoginInitParam){
        // Only the top entry is checked, so a login page deeper in the stack does not block a new
        // one. A null top (empty stack) is not a LoginKey, so navigation goes ahead.
        val topKey = backStackManager.topRouteKey()
        if (topKey is LoginKey) {
            return
        }
        // The param is stored before LoginKey is pushed, and the key carries only
        // param.instanceId.
        navigationState.addInitParam(param)
        backStackManager.navigate(LoginKey(param.instanceId))
    }

    // ─── 统一入口 ───

    /** [dispatchAction] under the name the draft screen's collector hands its events by. */
    fun navigate(action: NavigationEvent) = dispatchAction(action)

    /**
     * Each call launches its own coroutine in the application scope and returns at once, so the
     * back stack has not changed yet when the caller continues. A handler that suspends, such as
     * the slide-out wait, lets later events run before it finishes.
     */
    fun dispatchAction(action: NavigationEvent) {
        val scope = BaseApplication.getScope()

        scope.launch(Dispatchers.Main) {
            when (action) {
                is NavigationEvent.HandleCreatorSlideOutToHome -> handleCreatorSlideOutToHome(action.source)
                is NavigationEvent.HandleLoginSuccess -> handleLoginSuccess(action.targetKey)
                is NavigationEvent.NavigateToFollowList ->
                    handleNavigateToFollowList(action.source, action.userId, action.tab)
                is NavigationEvent.NavigationToStoryList -> handleNavigationToStoryList(action.initParam)
                is NavigationEvent.NavigateBack -> navigateBack()
                // Matched by equality rather than by type, and leaves the back stack and
                // NavigationState untouched.
                DefaultNavigationAction -> Unit
                is NavigationEvent.NavigateToLogin -> navigateOnce(action.initParam)
                is NavigationEvent.NavigateToOnboarding -> backStackManager.navigate(OnboardingKey(action.source), true)
                is NavigationEvent.NavigateToAbout -> navigateToAbout(action.source)
                is NavigationEvent.NavigateToAccountDelete -> navigateToAccountDelete(action.source)
                is NavigationEvent.NavigateToAccountSettings -> navigateToAccountSettings(action.source)
                is NavigationEvent.NavigateToZendaRio -> navigateToZendaRio(action.initParam)
                is NavigationEvent.NavigateToAlbumPicker -> navigateToAlbumPicker(action.initParam)
                is NavigationEvent.NavigateToAvatarCrop -> navigateToAvatarCrop(action.initParam)
                is NavigationEvent.NavigateToAvatarPreview ->
                    navigateToAvatarPreview(action.source, action.avatarUrl, action.profileType)
                is NavigationEvent.NavigateToBusinessCooperation -> navigateToBusinessCooperation(action.source)
                is NavigationEvent.NavigateToZenroBex -> navigateToZenroBex(action.initParam)
                is NavigationEvent.NavigateToSelroTo -> navigateToSelroTo(action)
                is NavigationEvent.NavigateToCustomStyle ->
                    navigateToCustomStyle(action.source, action.projectId, action.creatorEntrance, action.enterCreatorId)
                is NavigationEvent.NavigateToCustomStyleDetail ->
                    navigateToCustomStyleDetail(action.source, action.styleId)
                is NavigationEvent.NavigateToDraft -> navigateToDraft(action.source)
                is NavigationEvent.NavigateToFeedback -> navigateToFeedback(action.source)
                is NavigationEvent.NavigateToFriends -> navigateToFriends(action.source)
                is NavigationEvent.NavigateToHome -> navigateToHome(action.source)
                is NavigationEvent.NavigateToJoinUs -> navigateToJoinUs(action.source)
                is NavigationEvent.NavigateToMe -> navigateToMe(action.source)
                is NavigationEvent.NavigateToMeme -> navigateToMeme(action.initParam)
                is NavigationEvent.NavigateToMemeCreator -> navigateToMemeCreator(action.initParam)
                is NavigationEvent.NavigateToNotification -> navigateToNotificationCenter(action.source)
                is NavigationEvent.NavigateToVelroNix -> navigateToVelroNix(action.initParam)
                is NavigationEvent.NavigateToRoleCrop -> navigateToRoleCrop(action.param)
                is NavigationEvent.NavigateToSearch -> navigateToSearch(action.source)
                is NavigationEvent.NavigateToSettings -> navigateToSettings(action.source)
                is NavigationEvent.NavigateToSingleFeed -> navigateToSingleFeed(action.initParam)
                is NavigationEvent.NavigateToTopicTab -> navigateToTopic(action.source)
                is NavigationEvent.NavigateToTopicDetail -> navigateToTopicDetail(action.initParam)
                is NavigationEvent.NavigateToUserProfile -> navigateToUserProfile(action.initParam)
                is NavigationEvent.NavigateToWebView ->
                    navigateToWebView(action.source, action.url, action.title)
            }
        }
    }


   /**
    * True while a slide-out to home is in progress. A second slide-out event that arrives during
    * the wait is dropped, not queued.
    */
   @Volatile
   private var creatorFlowActive = false

   /**
    * Creator 滑出 → 主页
    */
    private suspend fun handleCreatorSlideOutToHome(instanceId: String) {
        AppLogger.d(TAG, "handleCreatorToHome enter: $instanceId")
       if (creatorFlowActive) {
           AppLogger.w(TAG, "handleCreatorToHome: already in progress, ignoring")
           return
       }

       // The finally block clears isLoading and the flag even if prepareBackToNavKey throws or the
       // coroutine is cancelled during delay, so later slide-outs are not blocked for good.
       try {
           creatorFlowActive = true
           // The loading flag stays raised for the whole flow, including the 300 ms wait.
           navigationState.isLoading.value = true

           // The home key is built from the event's source id.
           backStackManager.prepareBackToNavKey(HomeKey( instanceId ))

           // 等待收起动画播完
           delay( 300L )

           AppLogger.i(TAG, "handleCreatorToHome: completed")
       }
       finally {
           navigationState.isLoading.value = false
           creatorFlowActive = false
       }
    }

    // 登录成功：关闭登录页，再打开登录前要去的页面
    private fun handleLoginSuccess(targetKey: RouteKey?) {
        // This pops whatever entry is on top, so it assumes the login page is the top entry. With
        // a null targetKey the pop is the only change.
        backStackManager.popBackStack()
        if (targetKey != null) {
            // The target comes from the event, for example the FriendsKey or MeKey given to
            // LoginInitParam by the signed-out branches below.
            backStackManager.navigate(targetKey, true)
        }
    }

    /**
     * A null follow type (the event's tab) goes into the key unchanged.
     */
    private fun handleNavigateToFollowList(instanceId: String, userId: String, followType: String?) {
        backStackManager.navigate(FollowListKey(instanceId, userId, followType), true)
    }

    private fun handleNavigationToStoryList(param: StoryListInitParam) {
        AppLogger.d(TAG, "navigateToUserFeed " + param.instanceId)
        navigationState.addInitParam(param)
        backStackManager.navigate(StoryListKey(param.instanceId))
    }

    /**
     * A plain pop with no check of what is on top or whether the stack is empty.
     */
    private fun navigateBack() {
        backStackManager.popBackStack()
    }

    private fun navigateToAbout(instanceId: String) {
        backStackManager.navigate(AboutKey(instanceId), true)
    }

    private fun navigateToAccountDelete(instanceId: String) {
        backStackManager.navigate(AccountDeleteKey(instanceId), true)
    }

    private fun navigateToAccountSettings(instanceId: String) {
        backStackManager.navigate(AccountSettingsKey(instanceId), true)
    }

    private fun navigateToZendaRio(param: ZendaRioInitParam) {
        navigationState.addInitParam(param)
        backStackManager.navigate(ZendaRioKey(param.instanceId))
    }

    /**
     * This is the only handler that catches failures. Any Throwable is logged and the event is
     * dropped, and a param stored before a failing navigate stays in NavigationState.
     */
    private fun navigateToAlbumPicker(param: AlbumPickerInitParam) {
        try {
            navigationState.addInitParam(param)
            backStackManager.navigate(AlbumPickerKey(param.instanceId))
        } catch (e: Throwable) {
            e.logE
        }
    }

    private fun navigateToAvatarCrop(param: AvatarCropInitParam) {
        navigationState.addInitParam(param)
        backStackManager.navigate(AvatarCropKey(param.instanceId), true)
    }

    private fun navigateToAvatarPreview(instanceId: String, avatarUrl: String, previewType: AvatarPreviewType) {
        val encodedUrl = URLEncoder.encode(avatarUrl, "UTF-8")
        // The preview type goes into the key as its enum constant name, not as the object.
        backStackManager.navigate(AvatarPreviewKey(instanceId, encodedUrl, previewType.name), true)
    }

    private fun navigateToBusinessCooperation(instanceId: String) {
        backStackManager.navigate(BusinessCooperationKey(instanceId), true)
    }

    private fun navigateToZenroBex(param: ZenroBexInitParam) {
        navigationState.addInitParam(param)
        backStackManager.navigate(ZenroBexKey(param.instanceId), true)
    }

    private suspend fun navigateToSelroTo(event: NavigationEvent.NavigateToSelroTo) {
        // Unlike the other param handlers, this one builds its init param from the event's fields.
        // The event's source becomes the param's first argument, and the key then uses
        // initParam.instanceId.
        val initParam = SelroToInitParam(event.source, event.customEntranceInfo, event.preSelectedStyleId, event.topicIds)
        navigationState.addInitParam(initParam)
        val currentKey = backStackManager.topRouteKey()
        // The current top key is only logged, by class name or "null", and does not affect where
        // navigation goes.
        AppLogger.i(TAG, "navigateToSelroTo: currentKey=${currentKey?.let { it::class.simpleName }}")
        backStackManager.navigateToRoot(SelroToKey(initParam.instanceId))
    }

    private fun navigateToCustomStyle(instanceId: String, projectId: String, creatorEntrance: String, enterCreatorId: String) {
        backStackManager.navigate(CustomStyleKey(instanceId, projectId, creatorEntrance, enterCreatorId), true)
    }

    private fun navigateToCustomStyleDetail(instanceId: String, styleId: String) {
        backStackManager.navigate(CustomStyleDetailKey(instanceId, styleId), true)
    }

    private fun navigateToDraft(instanceId: String) {
        backStackManager.navigate(DraftKey(instanceId), true)
    }

    private fun navigateToFeedback(instanceId: String) {
        backStackManager.navigate(FeedbackKey(instanceId), true)
    }

    // 未登录时先进入登录页
    private suspend fun navigateToFriends(instanceId: String) {
        // A signed-in user gets the friends tab as the new root. Otherwise the login page opens
        // through navigateOnce with FriendsKey as its target, so repeated taps while signed out do
        // not stack login pages.
        if (AccountManager.isLoggedIn()) {
            val currentKey = backStackManager.topRouteKey()
            AppLogger.i(TAG, "navigateToFriends: currentKey=${currentKey?.let { it::class.simpleName }}")
            backStackManager.navigateToRoot(FriendsKey(instanceId))
            return
        }
        navigateOnce(LoginInitParam(instanceId, "friends", FriendsKey(instanceId)))
    }

    private suspend fun navigateToHome(instanceId: String) {
        // No login check here, unlike the friends and me tabs.
        val currentKey = backStackManager.topRouteKey()
        AppLogger.i(TAG, "navigateToHome: currentKey=${currentKey?.let { it::class.simpleName }}")
        backStackManager.navigateToRoot(HomeKey(instanceId))
    }

    private fun navigateToJoinUs(instanceId: String) {
        backStackManager.navigate(JoinUsKey(instanceId), true)
    }

    // 未登录时先进入登录页
    private suspend fun navigateToMe(instanceId: String) {
        // Same gate as friends: signed-in users get MeKey as root, and everyone else goes to login
        // with MeKey as the target.
        if (AccountManager.isLoggedIn()) {
            val currentKey = backStackManager.topRouteKey()
            AppLogger.i(TAG, "navigateToMe: currentKey=${currentKey?.let { it::class.simpleName }}")
            backStackManager.navigateToRoot(MeKey(instanceId))
            return
        }
        navigateOnce(LoginInitParam(instanceId, "mine", MeKey(instanceId)))
    }

    private fun navigateToMeme(param: MemeInitParam) {
        navigationState.addInitParam(param)
        backStackManager.navigate(MemeKey(param.instanceId), true)
    }

    private fun navigateToMemeCreator(param: MemeCreatorInitParam) {
        navigationState.addInitParam(param)
        // Pushed without the second argument, like story list, single feed, topic detail, user
        // profile and web view.
        backStackManager.navigate(MemeCreatorKey(param.instanceId))
    }

    // 未登录时先进入登录页
    private fun navigateToNotificationCenter(instanceId: String) {
        // The notification center is gated like friends and me but is pushed on top with navigate
        // instead of replacing the root.
        if (AccountManager.isLoggedIn()) {
            backStackManager.navigate(NotificationCenterKey(instanceId), true)
            return
        }
        navigateOnce(LoginInitParam(instanceId, "notification_center", NotificationCenterKey(instanceId)))
    }

    private fun navigateToVelroNix(param: VelroNixInitParam) {
        navigationState.addInitParam(param)
        backStackManager.navigate(VelroNixKey(param.instanceId), true)
    }

    private fun navigateToRoleCrop(param: RoleCropInitParam) {
        navigationState.addInitParam(param)
        backStackManager.navigate(RoleCropKey(param.instanceId), true)
    }

    private fun navigateToSearch(instanceId: String) {
        backStackManager.navigate(SearchKey(instanceId), true)
    }

    private fun navigateToSettings(instanceId: String) {
        backStackManager.navigate(SettingsKey(instanceId), true)
    }

    private fun navigateToSingleFeed(param: SingleFeedInitParam) {
        AppLogger.d(TAG, "navigateToSingleFeed " + param.instanceId)
        navigationState.addInitParam(param)
        backStackManager.navigate(SingleFeedKey(param.instanceId))
    }

    /**
     * A tab switch like home: the current key is only logged, and navigateToRoot makes TopicKey
     * the root.
     */
    private suspend fun navigateToTopic(instanceId: String) {
        val currentKey = backStackManager.topRouteKey()
        AppLogger.i(TAG, "navigateToTopic: currentKey=${currentKey?.let { it::class.simpleName }}")
        backStackManager.navigateToRoot(TopicKey(instanceId))
    }

    private fun navigateToTopicDetail(param: TopicDetailInitParam) {
        // param.topic comes from the imported extension in app.bridge and is read only for this
        // log line.
        AppLogger.d(TAG, "navigateToTopicDetail: " + param.topic.topicId)
        navigationState.addInitParam(param)
        backStackManager.navigate(TopicDetailKey(param.instanceId))
    }

    private fun navigateToUserProfile(param: UserProfileInitParam) {
        navigationState.addInitParam(param)
        backStackManager.navigate(UserProfileKey(param.instanceId))
    }

    private fun navigateToWebView(instanceId: String, url: String, title: String) {
        // Both the URL and the title are form-encoded, so a title like "A & B" goes into the key
        // as "A+%26+B".
        val encodedUrl = URLEncoder.encode(url, "UTF-8")
        val encodedTitle = URLEncoder.encode(title, "UTF-8")
        backStackManager.navigate(WebViewKey(instanceId, encodedUrl, encodedTitle))
    }

}
