package app.profile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update
import app.analytics2.PageTracker
import com.callelor.moment.common.bean.user.BaseStory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.LoginInitParam
import app.bridge.UserSessionParam
import app.compose.widget.EmptyCard
import app.compose.widget.RedDot
import app.compose.widget.TitleBar
import app.lazy.CommonHorizontalOverlayEx
import app.lazy.Overlay
import app.main.MainViewModels
import app.profile.ProfileListItem.PageType
import app.profile.points.PointsUiState
import app.ui.debounceClick
import app.ui.debugTestTag
import app.userprofile.widget.UserProfileDraftCard
import app.userprofile.widget.UserProfileHeaderCard
import com.callelor.moment.common.bean.push.MainRedDotCount
import com.callelor.moment.common.bean.user.DraftInfo
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import home.feed.BaseStoryCard
import icons.AppIcons
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import phyl.BlockDialog
import theme.AppTheme
import userprofile.mine.MeEventHandler

/**
 * A user's profile page: header, the draft card (own profile only) and the story grid, two
 * columns, pulled down to refresh and paged near the end. [ownershipType] TYPY_MINE is the Me
 * tab; TYPY_OTHER is another user's page with back, follow and the more menu (block, remove
 * follower).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProfileScreen(
    userSession: UserSessionParam,
    ownershipType: OwnershipType,
    points: PointsUiState? = null,
    onSettingsClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onNavigationToUserFeed: (UserProfileViewModel, Int) -> Unit = { _, _ -> },
    isCurrentPage: Boolean = true,
    isFromNotification: Boolean = false,
    gosBS: Boolean = false,
    navigateToAiPhoto: () -> Unit = {},
    count: MainRedDotCount = MainRedDotCount(),
    onRightIconClick: () -> Unit = {},
    navigateToAvatarPreview: (String, OwnershipType) -> Unit = { _, _ -> },
    navigateToAvatarCrop: (AvatarCropInitParam) -> Unit = app.main.ListItemMapper(14) as (AvatarCropInitParam) -> Unit,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit = app.main.ListItemMapper(15) as (AlbumPickerInitParam) -> Unit,
    navigateToFollowList: (String, String) -> Unit = { _, _ -> },
    eventHandler: MeEventHandler? = null,
    onBack: () -> Unit = {},
    onNavigateToLoginScreen: (LoginInitParam) -> Unit = {},
) {
    val isMine = ownershipType == OwnershipType.TYPY_MINE
    // The own profile lives in the shared holder; every other user gets an instance of their own.
    val viewModel: UserProfileViewModel = if (isMine) {
        remember { MainViewModels.getMineProfileViewModel() }
    } else {
        viewModel(key = "UserProfile_${userSession.userId}")
    }
    val source = if (isMine) "mine" else "profile"

    LaunchedEffect(userSession.userId, isCurrentPage) {
        if (!isCurrentPage) return@LaunchedEffect
        // A story cell's tap (IntCallback) opens this user's feed at its index.
        viewModel.indexCallback = onNavigationToUserFeed
        // Another user's page also reports its page view.
        ProfilePageViewReporter(
            viewModel,
            ownershipType,
            userSession.userId,
            { _: List<BaseStory>, index: Int -> onNavigationToUserFeed(viewModel, index) },
            onSecondaryClick,
            onSettingsClick,
            navigateToAvatarPreview,
            navigateToAvatarCrop,
            navigateToAlbumPicker,
            navigateToFollowList,
            { entrance: String -> onNavigateToLoginScreen(LoginInitParam(source, entrance)) },
            isMine,
            userSession.source,
            userSession,
        ).report()
    }

    val uiState by viewModel.uiState.collectAsState()
    val profileState = viewModel.userProfile.collectAsState()
    val profile by profileState
    val stories by viewModel.brinoNexState.collectAsState()
    val items = remember(profile, stories) { ProfileStoryListBuilder(viewModel).build(profile, stories) }
    // Another user's page hides the stories while either side blocks the other.
    val canViewContent = isMine || (profile?.isBlocking != true && profile?.isBlocked != true)
    val showMoreMenuState = remember { mutableStateOf(false) }
    var showMoreMenu by showMoreMenuState
    val showBlockDialogState = remember { mutableStateOf(false) }
    var showBlockDialog by showBlockDialogState
    val showRemoveFollowerDialogState = remember { mutableStateOf(false) }
    var showRemoveFollowerDialog by showRemoveFollowerDialogState
    val gridState = rememberLazyGridState()

    // Asks for the next page once the last visible cell is within five of the end, while the server
    // has more (loadingFlow) and no refresh, load-more or error is showing ([NearEndScrollLambda]).
    val canLoadMoreState = viewModel.loadingFlow.collectAsState()
    val isLoadingMore by viewModel.commentsFlow.collectAsState()
    LaunchedEffect(gridState, viewModel, uiState.isRefreshing, isLoadingMore, uiState.isErrorPage) {
        NearEndScrollLambda(gridState, uiState.isRefreshing, isLoadingMore, uiState.isErrorPage, viewModel, canLoadMoreState).collectNearEnd()
    }
    // Once the grid rests, the stories of its visible cells are fetched again (POST story/batch,
    // [VisibleStoryIdsLambda]).
    val itemsState = androidx.compose.runtime.rememberUpdatedState(items)
    LaunchedEffect(gridState, viewModel) {
        VisibleStoryIdsLambda(gridState, itemsState, viewModel).collectVisibleStoryIds()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding()
    ) {
        if (isMine) {
            MineTopBar(points = points, count = count, eventHandler = eventHandler, onNotificationClick = onRightIconClick, onSettingsClick = onSettingsClick)
        } else {
            TitleBar(
                title = profile?.nickname.orEmpty(),
                navIcon = AppIcons.back,
                onNavClick = onBack,
                actionIcon = if (profile != null) HomeDrawableIds.home_icon_more else null,
                onActionClick = customstyle.widget.BooleanThunk(!isMine, viewModel, profile != null, showMoreMenuState, 2) as () -> Unit,
            )
        }
        PullToRefreshBox(
            isRefreshing = uiState.isRefreshing,
            onRefresh = ProfileProvider(viewModel, 1) as () -> Unit,
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                state = gridState,
                modifier = Modifier.fillMaxSize().debugTestTag("profile_grid"),
            ) {
                itemsIndexed(
                    items = items,
                    span = { _, item -> if (item.pageType == PageType.TYPE_STORY || item.pageType == PageType.TYPE_DRAFT) GridItemSpan(1) else GridItemSpan(maxLineSpan) },
                    contentType = { _, item -> item.pageType },
                ) { _, item ->
                    ProfileGridCell(
                        item = item,
                        viewModel = viewModel,
                        ownershipType = ownershipType,
                        canViewContent = canViewContent,
                        count = count,
                        stories = stories,
                        eventHandler = eventHandler,
                        onCreateClick = navigateToAiPhoto,
                    )
                }
            }
        }
    }

    if (uiState.showCancelFollowDialog) {
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_profile_cancel_follow_title),
            onCancelAction = ProfileProvider(viewModel, 4) as () -> Unit,
            onConfirmAction = { viewModel.unfollowUser() },
            onDismissAction = ProfileProvider(viewModel, 4) as () -> Unit,
        )
    }
    val shownProfile = profile
    if (showMoreMenu && shownProfile != null) {
        ProfileMoreMenu(
            profile = shownProfile,
            onBlockClick = {
                showMoreMenu = false
                if (shownProfile.isBlocking) {
                    viewModel.viewModelScope.launch { BlockUserLambda(viewModel, userSession.userId, {}, {}).invoke(this) }
                } else {
                    showBlockDialog = true
                }
            },
            onRemoveFollowerClick = {
                showMoreMenu = false
                showRemoveFollowerDialog = true
            },
            onDismiss = settings.StateReaderLambda(showMoreMenuState, 5) as () -> Unit,
        )
    }
    if (showBlockDialog && shownProfile != null) {
        BlockDialog(
            userId = userSession.userId,
            userName = shownProfile.nickname.orEmpty(),
            onConfirm = comment.ui.DispatchThunk2(
                { userId: String -> viewModel.viewModelScope.launch { BlockUserAction(viewModel, userId, {}, {})() } },
                shownProfile, userSession.userId, showBlockDialogState, profileState, showMoreMenuState
            ) as () -> Unit,
            onDismiss = settings.StateReaderLambda(showBlockDialogState, 4) as () -> Unit,
        )
    }
    if (showRemoveFollowerDialog) {
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_feed_remove_follower),
            onCancelAction = settings.StateReaderLambda(showRemoveFollowerDialogState, 3) as () -> Unit,
            onConfirmAction = {
                showRemoveFollowerDialog = false
                viewModel.removeFollower()
            },
            onDismissAction = settings.StateReaderLambda(showRemoveFollowerDialogState, 3) as () -> Unit,
        )
    }
}

/** The Me tab's bar: pinecone balance at the start, notifications and settings at the end. */
@Composable
private fun MineTopBar(points: PointsUiState?, count: MainRedDotCount, eventHandler: MeEventHandler?, onNotificationClick: () -> Unit, onSettingsClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .background(AppTheme.colors.surface, RoundedCornerShape(16.dp))
                .debugTestTag("profile_points_button")
                .debounceClick { eventHandler?.onPointsClick() }
                .padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(HomeDrawableIds.home_icon_userprofile_points), contentDescription = null, modifier = Modifier.size(20.dp))
            Text(
                text = (points?.pineconesData?.total ?: 0).toString(),
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                modifier = Modifier.padding(start = 4.dp),
            )
        }
        Box(modifier = Modifier.weight(1f))
        Box(modifier = Modifier.debugTestTag("profile_notification_button").debounceClick { onNotificationClick() }) {
            Image(painter = painterResource(HomeDrawableIds.home_icon_notification_activity), contentDescription = null, modifier = Modifier.size(28.dp))
            RedDot(modifier = Modifier.align(Alignment.TopEnd), size = 14.dp, count = count.mineRedDotCount)
        }
        Image(
            painter = painterResource(HomeDrawableIds.icon_setting),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(28.dp)
                .debugTestTag("profile_settings_button")
                .debounceClick { onSettingsClick() },
        )
    }
}

/** One grid cell, drawn by its [ProfileListItem.pageType]. */
@Composable
private fun ProfileGridCell(
    item: ProfileListItem,
    viewModel: UserProfileViewModel,
    ownershipType: OwnershipType,
    canViewContent: Boolean,
    count: MainRedDotCount,
    stories: List<com.callelor.moment.common.bean.user.BaseStory>,
    eventHandler: MeEventHandler?,
    onCreateClick: () -> Unit,
) {
    when (item.pageType) {
        PageType.TYPE_HEADER -> {
            val profile = item.value as? UserProfile ?: return
            UserProfileHeaderCard(
                profile = profile,
                userProfileType = ownershipType,
                navigateToFollowList = ProfileClickHandler(viewModel, 0) as (String) -> Unit,
                onFollowButtonClick = ProfileCallbackRunner(viewModel, 0),
                onEditProfileClick = eventHandler?.let { handler -> { handler.onEditProfileClick() } },
                onEditAvatarClick = ProfileClickHandler(viewModel, 1) as (Boolean) -> Unit,
                onAvatarPreviewClick = ProfileCallbackRunner(viewModel, 1),
                onInviteFriendClick = ProfileCallbackRunner(viewModel, 2),
            )
        }
        PageType.TYPE_DRAFT -> UserProfileDraftCard(
            info = item.value as? DraftInfo,
            redDotCount = count.draftUnreadNum,
            onClick = ProfileCallbackRunner(viewModel, 3),
        )
        PageType.TYPE_STORY -> {
            val story = item.story() ?: return
            val index = stories.indexOfFirst { it.storyId == story.storyId }
            BaseStoryCard(
                modifier = Modifier.padding(4.dp),
                story = story,
                showViews = canViewContent,
                onClick = app.zendario.imagestate.IntCallback(viewModel, index, 1) as () -> Unit,
            )
        }
        PageType.TYPE_EMPTY_FOOTER -> Box(
            modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (ownershipType == OwnershipType.TYPY_MINE) {
                EmptyCard(
                    modifier = Modifier.padding(horizontal = 85.dp),
                    title = stringResource(HomeStringIds.home_profile_no_works),
                    subtitle = stringResource(HomeStringIds.home_profile_empty_works_desc),
                    buttonText = stringResource(HomeStringIds.home_profile_go_create),
                    onButtonClick = onCreateClick,
                )
            } else {
                Text(text = stringResource(HomeStringIds.home_profile_no_works), color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W500)
            }
        }
        PageType.TYPE_BLOCKED -> Box(
            modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = stringResource(HomeStringIds.home_profile_user_blocked), color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W500)
        }
    }
}

/** Bottom menu of another user's page: block or unblock, and remove follower when they follow me. */
@Composable
private fun ProfileMoreMenu(profile: UserProfile, onBlockClick: () -> Unit, onRemoveFollowerClick: () -> Unit, onDismiss: () -> Unit) {
    Overlay {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.scrim)
                .debounceClick { onDismiss() },
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                    .padding(vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                MenuRow(
                    text = stringResource(if (profile.isBlocking) HomeStringIds.home_block_cancel_action else HomeStringIds.home_block_action),
                    tag = "profile_more_block",
                    onClick = onBlockClick,
                )
                if (profile.isFollower) {
                    MenuRow(text = stringResource(HomeStringIds.home_feed_remove_follower), tag = "profile_more_remove_follower", onClick = onRemoveFollowerClick)
                }
                MenuRow(text = stringResource(com.callelor.moment.common.CommonStrings.common_cancel), tag = "profile_more_cancel", onClick = onDismiss)
            }
        }
    }
}

@Composable
private fun MenuRow(text: String, tag: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .debugTestTag(tag)
            .debounceClick { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = AppTheme.colors.textPrimary, fontSize = 16.sp)
    }
}

/** The notification entry: the tap is tracked, then [onClick] runs. */
fun trackNotificationClick(pageTracker: PageTracker?, onClick: () -> Unit): Any {
    pageTracker?.trackPageClick("notification")
    onClick()
    return Unit
}

/** The profile's refresh flag changed: the view model's setter for it ([UserProfileViewModel.loadMoreData]). */
fun onRefreshChanged(viewModel: UserProfileViewModel, refresh: Boolean): Any {
    viewModel.loadMoreData(refresh)
    return Unit
}

/** Leaving the profile clears its view-model state ([ProfileStateReset]). */
fun createCleanupEffect(viewModel: UserProfileViewModel, scope: DisposableEffectScope): DisposableEffectResult =
    ProfileStateReset(viewModel)

/** The top bar's more icon opens the more menu ([isOtherUser] and [hasProfile] are the page's state at the tap). */
internal fun onMoreClick(isOtherUser: Boolean, viewModel: UserProfileViewModel, hasProfile: Boolean, showMoreMenu: MutableState<Boolean>): Any {
    showMoreMenu.value = true
    return Unit
}

/** UserProfileScreen's default callbacks, which do nothing. */
fun noOpCallback(): Any = Unit

fun doNothing(): Any = Unit

/** The profile page's dialog and sheet flags, each hidden by its callback. */
fun hideConfirmDialog(visible: MutableState<Boolean>): Any {
    visible.value = false
    return Unit
}

/**
 * The block dialog's confirm (DispatchThunk2's profile mode): closes the dialog and the more menu,
 * then blocks [userId] through [onBlock].
 */
@Suppress("UNUSED_PARAMETER")
fun confirmBlockUser(
    onBlock: (String) -> Unit,
    profile: UserProfile,
    userId: String,
    blockDialog: MutableState<Boolean>,
    profileState: androidx.compose.runtime.State<*>,
    moreMenu: MutableState<Boolean>
): Any {
    blockDialog.value = false
    moreMenu.value = false
    onBlock(userId)
    return Unit
}

fun dismissBlockDialog(visible: MutableState<Boolean>): Any {
    visible.value = false
    return Unit
}

fun hideActionSheet(visible: MutableState<Boolean>): Any {
    visible.value = false
    return Unit
}

/** Whether the story grid can move at all (it holds more than one screen of cells). */
fun canScroll(state: androidx.compose.foundation.lazy.grid.LazyGridState): Boolean =
    state.canScrollForward || state.canScrollBackward

/** The profile page's view-model actions ([ProfileProvider] picks one by index). */
fun loadProfileAsync(viewModel: UserProfileViewModel): Any = viewModel.loadStories(isRefreshing = false)

fun reloadPage(viewModel: UserProfileViewModel): Any = viewModel.reloadMyProfile()

/** Shows the confirmation asked before unfollowing. */
fun showOverlay(viewModel: UserProfileViewModel): Any =
    viewModel.mutableUiState.update { it.copy(showCancelFollowDialog = true) }

/** No tab selected, as when the page is left. */
fun resetPagerIndex(viewModel: UserProfileViewModel): Any = viewModel.setPage(-1)

fun cancelPendingState(viewModel: UserProfileViewModel): Any = viewModel.dismissCancelFollowDialog()

/** The follow action no longer shows its state. */
fun disableSelection(viewModel: UserProfileViewModel): Any =
    viewModel.mutableUiState.update { it.copy(enableShowFollowActionState = false) }

/** A pending refresh animation is not started. */
fun clearProfileFlags(viewModel: UserProfileViewModel): Any =
    viewModel.mutableUiState.update { it.copy(shouldTriggerRefreshAnimation = false) }

fun resetAndRefresh(viewModel: UserProfileViewModel): Any = viewModel.loadStories(isRefreshing = true)

/** The title bar's back arrow: a back press on the activity. */
fun handleBackPress(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/** The profile's story grid was measured: [state] keeps its height. */
@JvmExposeBoxed
fun storeGridSize(state: androidx.compose.runtime.MutableIntState, size: androidx.compose.ui.unit.IntSize): Any {
    state.intValue = size.height
    return Unit
}

/** The defaults of the avatar-crop, album-picker and user-id callbacks: nothing happens. */
fun ignoreItemClick(param: AvatarCropInitParam): Any = Unit

fun ignoreTabChange(param: AlbumPickerInitParam): Any = Unit

fun loadUserProfile(userId: String): Any = Unit

/** Header, footer and blocked cells take the whole row. */
fun fullRowSpan(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)

/** A story cell is keyed by its story id, any other cell by its type. */
fun itemKey(item: ProfileListItem): Any = item.story()?.storyId ?: item.pageType.name

/** The header while the profile loads: the header skeleton across the row. */
fun buildHeaderItems(scope: androidx.compose.foundation.lazy.grid.LazyGridScope): Any {
    scope.item(span = { GridItemSpan(maxLineSpan) }, content = UserProfileComposableSingletons.emptyHeaderContent)
    return Unit
}

/** Leaving the page forgets which items were visible. */
fun createVisibilityEffect(tracker: app.analytics2.ContentVisibilityTracker, scope: DisposableEffectScope): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() {
            tracker.visibleItems.clear()
        }
    }

/** The points icon's click (TaskDispatch case 19): reported with the balance shown. */
@Suppress("UNUSED_PARAMETER")
fun trackPointsIcon(pageTracker: PageTracker, points: PointsUiState, item: order.OrderItem): Any {
    pageTracker.trackPageClick("points", mapOf("points" to (points.pineconesData?.total ?: 0)))
    return Unit
}

/** The block dialog's confirm (TaskDispatch case 20): the dialog closes and [userId] is blocked. */
fun blockUserAndDismiss(viewModel: UserProfileViewModel, userId: String, dialog: MutableState<Boolean>): Any {
    dialog.value = false
    viewModel.blockUser(userId)
    return Unit
}
