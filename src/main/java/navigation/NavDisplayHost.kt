package navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import app.lazy.OverlayEntryComposables
import app.avatar.AvatarCropScreen
import app.avatar.AvatarPreviewScreen
import album.AlbumPickerScreen
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.LoginInitParam
import app.bridge.PageInitParam
import app.bridge.SingleFeedInitParam
import app.bridge.TopicInitParam
import app.feed.story.SingleFeedScreen
import app.friends.FriendsScreen
import app.storylist.StoryListScreen
import app.topic.TopicScreen
import app.bridge.UserSessionParam
import app.creator.param.CustomEntranceInfo
import app.creator.param.MemeCreatorInitParam
import app.creator.param.MemeInitParam
import app.creator.param.SelroToInitParam
import app.creator.param.ZendaRioInitParam
import app.selroto.SelroToScreen
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import customstyle.widget.CustomStyleDetailScreen
import role.crop.RoleCropInitParam
import role.crop.RoleCropScreen
import zendario.customstyle.flow.CustomStyleScreen
import zenrobex.ZenroBexScreen
import app.zendario.JalvaRio
import app.zendario.enrich.QuateVikViewModel
import app.navigation.backstack.NavigationState
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import meme.MemeScreen
import memescreen.MemeCreatorScreen
import zendario.velronix.VelroNixScreen
import app.home.HomeScreen
import app.launch.LaunchScreen
import app.login.LoginScreen
import app.moment.feed.FeedbackScreen
import app.profile.OwnershipType
import app.profile.UserProfileScreen
import app.search.SearchScreen
import app.settings.account.AccountSettingsScreen
import app.webview.WebViewScreen
import settings.AboutScreen
import settings.SettingScreen
import userprofile.mine.MeScreen

/**
 * Shows the screen of the key on top of the back stack; back pops it while more than one key is
 * stacked. Each key keeps its saved UI state while it stays in the stack.
 */
@Composable
fun NavDisplayHost() {
    val navigator = LocalAppNavigator.current
    val backStack = navigator.backStackManager.backStack
    val key = backStack.lastOrNull() ?: return
    val stateHolder = rememberSaveableStateHolder()
    val savedKeys = remember { mutableSetOf<NavKey>() }

    // The pop is at once, before navigation actions queued by the same tap (a picker that hands its photo on,
    // then closes itself with a back press).
    BackHandler(enabled = backStack.size > 1) {
        navigator.backStackManager.goBack()
    }
    // Each key in the stack holds its own view models and saved UI state; those of keys that left the stack are cleared.
    SideEffect {
        EntryViewModelStores.keepOnly(backStack)
        (savedKeys - backStack.toSet()).forEach { stateHolder.removeState(it.toString()) }
        savedKeys.clear()
        savedKeys += backStack
    }
    // A style renamed or deleted on its detail page updates the style list of the creator below it.
    LaunchedEffect(styleEditEvent.value) {
        val creator = backStack.lastOrNull { it is ZendaRioKey } ?: return@LaunchedEffect
        val styles = ViewModelProvider(EntryViewModelStores.ownerOf(creator))[QuateVikViewModel::class.java]
        StyleUpdateLambda(styleEditEvent, styles, navigator.navigationState)
    }
    // A new key gets a composition of its own: content reused from the last key would keep its remembered view models
    // bound while its view model owner changes beneath it.
    key(key) { stateHolder.SaveableStateProvider(key.toString()) {
        // Each screen is a nav entry keyed by its key, so overlays shown from it stack above it.
        val entry = remember(key) {
            NavEntry(key, contentKey = key, metadata = mapOf(OverlayEntryComposables.MAIN_TAB_FLAG to MainTabChecker.isMainTab(key))) {
                Screen(navigator, it)
            }
        }
        CompositionLocalProvider(LocalViewModelStoreOwner provides remember(key) { EntryViewModelStores.ownerOf(key) }) {
            OverlayEntryComposables.overlayEntry(entry)
        }
    } }
}

/** The last style edit made on a style's detail page (StyleUpdateLambda applies it). */
private val styleEditEvent = mutableStateOf<NavigationState.StyleEditEvent?>(null)

/** The ViewModelStore of each key in the back stack. */
object EntryViewModelStores {
    private val stores = mutableMapOf<NavKey, ViewModelStore>()

    fun ownerOf(key: NavKey): ViewModelStoreOwner = object : ViewModelStoreOwner {
        override val viewModelStore = stores.getOrPut(key) { ViewModelStore() }
    }

    fun keepOnly(keys: List<NavKey>) {
        (stores.keys - keys.toSet()).forEach { stores.remove(it)?.clear() }
    }
}

@Composable
private fun Screen(navigator: AppNavigator, key: NavKey) {
    when (key) {
        is LaunchKey -> LaunchScreen(
            onNavigateToLoginScreen = { source ->
                navigator.navigateOnce(LoginInitParam(source, source, HomeKey(source)))
            },
            onNavigateToFeedScreen = { source ->
                navigator.dispatchAction(NavigationEvent.NavigateToHome(source))
            },
            onNavigateToEntryScreen = { source ->
                navigator.dispatchAction(NavigationEvent.NavigateToSelroTo(source, CustomEntranceInfo()))
            },
        )
        is LoginKey -> {
            val param = navigator.navigationState.getInitParam<LoginInitParam>(key.instanceId)
            LoginScreen(
                source = param?.source.orEmpty(),
                loginEntrance = param?.loginEntrance.orEmpty(),
                onLoginSuccess = remember(navigator, param) { app.friends.StateThunk(13, param, navigator) as () -> Unit },
            )
        }
        is HomeKey -> HomeScreen(
            navKey = key,
            onNavigateToSearchScreen = { source -> navigator.dispatchAction(NavigationEvent.NavigateToSearch(source)) },
        )
        is MeKey -> MeScreen(
            source = key.source,
            onSettingsClick = { navigator.dispatchAction(NavigationEvent.NavigateToSettings(MeKey.ROUTE)) },
            onSecondaryClick = { navigator.dispatchAction(NavigationEvent.NavigateToDraft(MeKey.ROUTE)) },
            onNavigationToUserFeed = { viewModel, index ->
                navigator.dispatchAction(NavigationEvent.NavigationToStoryList(PageInitParam(source = MeKey.ROUTE, index = index, viewModel = viewModel)))
            },
            navigateToAiPhoto = { navigator.dispatchAction(NavigationEvent.NavigateToSelroTo(MeKey.ROUTE, CustomEntranceInfo())) },
            navigateToNotification = { navigator.dispatchAction(NavigationEvent.NavigateToNotification(MeKey.ROUTE)) },
            navigateToAvatarPreview = { url, type -> navigator.dispatchAction(NavigationEvent.NavigateToAvatarPreview(MeKey.ROUTE, url, type)) },
            navigateToAvatarCrop = { navigator.dispatchAction(NavigationEvent.NavigateToAvatarCrop(it)) },
            navigateToAlbumPicker = { navigator.dispatchAction(NavigationEvent.NavigateToAlbumPicker(it)) },
            navigateToFollowList = { userId, tab -> navigator.dispatchAction(NavigationEvent.NavigateToFollowList(MeKey.ROUTE, userId, tab)) },
        )
        is UserProfileKey -> navigator.navigationState.getInitParam<UserSessionParam>(key.instanceId)?.let { param ->
            UserProfileScreen(
                userSession = param,
                ownershipType = OwnershipType.TYPY_OTHER,
                onBack = { navigator.dispatchAction(NavigationEvent.NavigateBack) },
                onNavigationToUserFeed = { viewModel, index ->
                    navigator.dispatchAction(NavigationEvent.NavigationToStoryList(PageInitParam(source = key.routeName, index = index, viewModel = viewModel)))
                },
                navigateToAvatarPreview = { url, type -> navigator.dispatchAction(NavigationEvent.NavigateToAvatarPreview(key.routeName, url, type)) },
                navigateToFollowList = { userId, tab -> navigator.dispatchAction(NavigationEvent.NavigateToFollowList(key.routeName, userId, tab)) },
                onNavigateToLoginScreen = navigator::navigateOnce,
            )
        }
        is AvatarCropKey -> AvatarCropScreen(
            initParam = navigator.navigationState.getInitParam<AvatarCropInitParam>(key.instanceId),
            navigateToMineProfile = remember(navigator) { app.friends.StateThunk(14, navigator.backStackManager, navigator) as () -> Unit },
        )
        is AvatarPreviewKey -> AvatarPreviewScreen(
            key = key,
            navigateToAlbumPicker = { navigator.dispatchAction(NavigationEvent.NavigateToAlbumPicker(it)) },
            navigateToAvatarCrop = { navigator.dispatchAction(NavigationEvent.NavigateToAvatarCrop(it)) },
        )
        is SearchKey -> SearchScreen(key, onNavigateToLoginScreen = navigator::navigateOnce)
        is SettingsKey -> SettingScreen(
            args = key,
            onAction = { navigator.dispatchAction(NavigationEvent.NavigateToAbout(key.routeName)) },
            onFeedback = { navigator.dispatchAction(NavigationEvent.NavigateToFeedback(key.routeName)) },
            onBusiness = { navigator.dispatchAction(NavigationEvent.NavigateToBusinessCooperation(key.routeName)) },
            onJoinUs = { navigator.dispatchAction(NavigationEvent.NavigateToJoinUs(key.routeName)) },
            onAccount = { navigator.dispatchAction(NavigationEvent.NavigateToAccountSettings(key.routeName)) },
            onLogout = { navigator.dispatchAction(NavigationEvent.NavigateToHome(key.routeName)) },
        )
        is AboutKey -> AboutScreen(key, onOpenUrl = { title, url ->
            navigator.dispatchAction(NavigationEvent.NavigateToWebView(key.routeName, url, title))
        })
        is AccountSettingsKey -> AccountSettingsScreen(args = key, onClose = {
            navigator.dispatchAction(NavigationEvent.NavigateToAccountDelete(key.routeName))
        })
        is FeedbackKey -> FeedbackScreen(key, navigateToAlbumPicker = { param ->
            param?.let { navigator.dispatchAction(NavigationEvent.NavigateToAlbumPicker(it)) }
        })
        is WebViewKey -> WebViewScreen(key, onNavigateToLogin = navigator::navigateOnce)
        is BusinessCooperationKey -> NavDisplayHostSingletons.businessCooperationLambda(key)
        is JoinUsKey -> NavDisplayHostSingletons.joinUsLambda(key)
        is SelroToKey -> navigator.navigationState.getInitParam<SelroToInitParam>(key.instanceId)?.let { param ->
            SelroToScreen(
                initParam = param,
                onNavigateToZendaRio = remember(navigator, param) {
                    app.zendario.DispatchingFunction1(27, navigator, param) as (com.callelor.moment.home.page.data.ImageData) -> Unit
                },
                onNavigateToTextMode = {
                    navigator.dispatchAction(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromTextOnly(param.source, param.customEntranceInfo, topicIds = param.topicIds)))
                },
                onNavigateToMeme = {
                    navigator.dispatchAction(NavigationEvent.NavigateToMeme(MemeInitParam(param.source, param.customEntranceInfo)))
                },
            )
        }
        is AlbumPickerKey -> AlbumPickerScreen(navigator.navigationState.getInitParam<AlbumPickerInitParam>(key.instanceId))
        is VelroNixKey -> navigator.navigationState.getInitParam<VelroNixInitParam>(key.instanceId)?.let { param ->
            VelroNixScreen(
                initParam = param,
                onQaCompleted = { result ->
                    navigator.dispatchAction(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromQaResult(param.source, param.customEntranceInfo, result)))
                },
                navigateToAlbumPicker = { navigator.dispatchAction(NavigationEvent.NavigateToAlbumPicker(it)) },
            )
        }
        is MemeKey -> navigator.navigationState.getInitParam<MemeInitParam>(key.instanceId)?.let { param ->
            MemeScreen(param, onTemplateClick = remember(navigator, param) {
                app.zendario.DispatchingFunction1(26, navigator, param) as (template.MemeTemplate) -> Unit
            })
        }
        is MemeCreatorKey -> navigator.navigationState.getInitParam<MemeCreatorInitParam>(key.instanceId)?.let { param ->
            MemeCreatorScreen(
                initParam = param,
                onPickImages = { navigator.dispatchAction(NavigationEvent.NavigateToAlbumPicker(it)) },
                onCreate = { navigator.dispatchAction(NavigationEvent.NavigateToZendaRio(it)) },
            )
        }
        is FriendsKey -> FriendsScreen(key)
        is TopicKey -> TopicScreen(
            navKey = key,
            onNavigateToTopicDetail = { topic ->
                topic?.let { navigator.dispatchAction(NavigationEvent.NavigateToTopicDetail(TopicInitParam(key.source, it))) }
            },
            onNavigationToStoryList = { param -> param?.let { navigator.dispatchAction(NavigationEvent.NavigationToStoryList(it)) } },
        )
        is TopicDetailKey -> navigator.navigationState.getInitParam<TopicInitParam>(key.instanceId)?.let { param ->
            app.topic2.TopicDetailScreen(param, onNavigationToStoryList = { navigator.dispatchAction(NavigationEvent.NavigationToStoryList(it)) })
        }
        is StoryListKey -> navigator.navigationState.getInitParam<PageInitParam>(key.instanceId)?.let { StoryListScreen(it) }
        is SingleFeedKey -> navigator.navigationState.getInitParam<SingleFeedInitParam>(key.instanceId)?.let { SingleFeedScreen(it) }
        is ZendaRioKey -> navigator.navigationState.getInitParam<ZendaRioInitParam>(key.instanceId)?.let { param ->
            JalvaRio(
                navKey = key,
                initParams = param,
                // Back to the story list a make-same came from; otherwise the creator slides out to home.
                onLeave = { if (navigator.backStackManager.backStack.let { it.getOrNull(it.size - 2) } is StoryListKey) navigator.backStackManager.goBack()
                    else navigator.dispatchAction(NavigationEvent.HandleCreatorSlideOutToHome(it.instanceId)) },
                onPublish = { story, channel, showShare ->
                    app.main.MainViewModels.getLibraryViewModel().insertStories(listOf(story), showShare, "creator", channel)
                },
                onCrop = { navigator.dispatchAction(NavigationEvent.NavigateToRoleCrop(it)) },
                onOpenAlbumPicker = { navigator.dispatchAction(NavigationEvent.NavigateToAlbumPicker(it)) },
                onRequestLogin = navigator::navigateOnce,
            )
        }
        is ZenroBexKey -> navigator.navigationState.getInitParam<ZenroBexInitParam>(key.instanceId)?.let { param ->
            ZenroBexScreen(
                initParam = param,
                onChatCompleted = { navigator.dispatchAction(NavigationEvent.NavigateToZendaRio(it)) },
                navigateToAlbumPicker = { navigator.dispatchAction(NavigationEvent.NavigateToAlbumPicker(it)) },
                onNavigateBack = { navigator.dispatchAction(NavigationEvent.NavigateBack) },
            )
        }
        is RoleCropKey -> navigator.navigationState.getInitParam<RoleCropInitParam>(key.instanceId).let { param ->
            RoleCropScreen(param, onCropComplete = { param?.onCropComplete?.invoke(it) })
        }
        is CustomStyleKey -> CustomStyleScreen(
            navKey = key,
            onNavigateBack = { navigator.dispatchAction(NavigationEvent.NavigateBack) },
            onStyleCreated = {}, // the screen goes back itself right after handing over the style
        )
        is CustomStyleDetailKey -> CustomStyleDetailScreen(
            styleId = key.styleId,
            onNavigateBack = { navigator.dispatchAction(NavigationEvent.NavigateBack) },
            onSaved = { id, name -> styleEditEvent.value = NavigationState.StyleEditEvent(id, "rename", name) },
            onDeleted = { id -> styleEditEvent.value = NavigationState.StyleEditEvent(id, "delete") },
        )
        is NotificationCenterKey -> NavDisplayHostSingletons.notificationCenterLambda(key)
        is FollowListKey -> NavDisplayHostSingletons.followListLambda(key)
        is AccountDeleteKey -> deleteaccount.DeleteAccountScreen(key.source, onDeleted = {
            navigator.dispatchAction(NavigationEvent.NavigateToHome(key.source))
        })
        is DraftKey -> com.callelor.moment.home.page.draft.DraftScreen(key, onDraftClick = { draft ->
            navigator.dispatchAction(NavigationEvent.NavigateToZendaRio(ZendaRioInitParam.fromDraftItem(key.source, draft, CustomEntranceInfo())))
        })
        else -> UnknownScreenFallback(key)
    }
}

/** Login succeeded: the caller's completion runs, then the navigator goes on to the page that asked for login. */
fun onLoginSucceeded(navigator: AppNavigator, param: LoginInitParam?): Any {
    param?.onLoginComplete?.invoke(true)
    navigator.dispatchAction(NavigationEvent.HandleLoginSuccess(targetKey = param?.targetKey))
    return Unit
}

/** The cropped avatar is saved: the crop page leaves for the user's own profile. */
fun cropAvatarAndExit(backStackManager: app.navigation.backstack.BackStackManager, navigator: AppNavigator): Any {
    val source = (backStackManager.currentKey() as? AvatarCropKey)?.routeName ?: MeKey.ROUTE
    navigator.dispatchAction(NavigationEvent.NavigateToMe(source))
    return Unit
}

/** NavDisplayHost's restart: composes it again. */
@Composable
fun renderNavDisplayHost(changed: Int): Any {
    NavDisplayHost()
    return Unit
}

/** A screen's enter: it slides in from the right. */
fun slideInFromRightTransition(scope: androidx.compose.animation.AnimatedContentTransitionScope<*>): androidx.compose.animation.ContentTransform =
    androidx.compose.animation.ContentTransform(
        androidx.compose.animation.slideInHorizontally(initialOffsetX = { it }),
        androidx.compose.animation.ExitTransition.None,
    )

/** A screen's exit: it slides out to the left. */
fun slideOutToLeftTransition(scope: androidx.compose.animation.AnimatedContentTransitionScope<*>): androidx.compose.animation.ContentTransform =
    androidx.compose.animation.ContentTransform(
        androidx.compose.animation.EnterTransition.None,
        androidx.compose.animation.slideOutHorizontally(targetOffsetX = { -it }),
    )
