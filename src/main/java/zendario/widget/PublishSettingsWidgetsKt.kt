/*
 * Shows a round publish-settings button that opens a transparent full-screen dialog holding a card
 * menu with three pages: a main list, a visibility picker and a share-after-publish picker. The
 * current page lives in one remembered ShareStep state inside the dialog; row clicks set it, and
 * AnimatedContent cross-fades between pages. Picking an option logs a popup_click event and hands
 * the choice to the caller's callback; a share choice is also written to a per-user cache, and a
 * toast appears when WeChat is picked. The menu shows the caller's current values and keeps no
 * copy of the selection, so a check mark moves only when the caller recomposes with new values.
 * Further top-level functions expose single steps of this flow as standalone calls, such as a page
 * change, an option pick or one check mark.
 */
@file:JvmName("PublishSettingsWidgetsKt")

package zendario.widget

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import app.analytics2.AppLogEventBuilder
import app.compose.widget.FullScreenDialog
import app.config.UiConfigReader
import app.locale.LocaleStrings
import app.ui.debounceClick
import app.ui.debugTestTag
import app.wechat.WXManager
import zendario.state.ShareChannel
import prefs.PendingDatesCache
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import overlay.OverlayStateUpdater
import ltyb.UserSession
import shadow.commonShadow
import theme.AppTheme
import ui.toast.ToastUtils

/**
 * A 36 dp round button. The dialog exists only while showDialog is true, and its onDismiss sets
 * the flag back to false. By default the button shows public visibility, WeChat sharing and group
 * type "0". Empty ids are sent as they are in the analytics events.
 */
@Composable
fun PublishSettingsButton(
    modifier: Modifier = Modifier,
    currentPermission: PermissionLevel = PermissionLevel.PUBLIC,
    currentShareChannel: ShareChannel = ShareChannel.WECHAT,
    onPermissionChange: (PermissionLevel) -> Unit = {},
    onShareChannelChange: (ShareChannel) -> Unit = {},
    projectId: String = "",
    localProjectId: String = "",
    enterCreatorId: String = "",
    groupType: String = "0"
) {
    // The MutableState object itself is kept, not only its value, because OverlayStateUpdater
    // receives it and can set it to open the dialog without going through the delegate below.
    val showDialogState = remember { mutableStateOf(false) }
    // This delegate reads and writes the same state as showDialogState, so a write from either
    // side recomposes the if block below.
    var showDialog by showDialogState

    LaunchedEffect(Unit) {
        // Runs once while this button stays in composition: opens the dialog on the user's first
        // visit only (OverlayStateUpdater case 4).
        OverlayStateUpdater(4, showDialogState)()
    }

    Box(
        modifier = modifier
            .size(36.dp)
            .background(AppTheme.colors.surface, RoundedCornerShape(18.dp))
            .debounceClick {
                // Each tap that debounceClick lets through logs one page_click event before
                // showDialog changes. The event carries only the page, status and project ids, not
                // the current permission or share channel.
                AppLogEventBuilder.createEvent("page_click").apply {
                    putString("current_page", "creator_edit")
                    putString("status", "preview")
                    putString("click_name", "project_privacy_settings")
                    putString("project_id", projectId)
                    putString("local_project_id", localProjectId)
                    reportAsync()
                }

                showDialog = true
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = HomeDrawableIds.icon_publish_settings),
            contentDescription = "更多设置",
            modifier = Modifier.size(20.dp)
        )
    }

    // When the flag turns false, the dialog leaves composition and its remembered step is
    // discarded. Every reopen therefore starts on the main page.
    if (showDialog) {
        PublishSettingsDialog(
            currentPermission = currentPermission,
            currentShareChannel = currentShareChannel,
            onPermissionChange = onPermissionChange,
            onShareChannelChange = onShareChannelChange,
            onDismiss = { showDialog = false },
            projectId = projectId,
            localProjectId = localProjectId,
            enterCreatorId = enterCreatorId,
            groupType = groupType
        )
    }
}

/** Single menu content composable, handles "main menu" and "detail menu" transitions internally */
@Composable
fun PublishSettingsDialog(
    currentPermission: PermissionLevel = PermissionLevel.PUBLIC,
    currentShareChannel: ShareChannel = ShareChannel.WECHAT,
    onPermissionChange: (PermissionLevel) -> Unit = {},
    onShareChannelChange: (ShareChannel) -> Unit = {},
    onDismiss: () -> Unit,
    projectId: String = "",
    localProjectId: String = "",
    enterCreatorId: String = "",
    groupType: String = "0"
) {
    // This page state belongs to one dialog instance and starts at MAIN each time the dialog
    // enters composition. Only the menu callbacks below change it.
    var step by remember { mutableStateOf(ShareStep.MAIN) }

    // Config: whether to show "After publishing, jump to WeChat to forward"
    val showShareJumpOption = remember {
        // This is computed once per dialog. The share row needs both the config flag and an
        // installed WeChat app. Because of &&, the install check is skipped when the flag is off,
        // and any exception from the check counts as not installed. Changes made while the dialog
        // is open are not picked up.
        UiConfigReader.isAutoShareWechatEnabled() && try {
            WXManager.isWxAppInstalled()
        } catch (e: Exception) {
            false
        }
    }

    // Report when a secondary menu is shown
    LaunchedEffect(step) {
        // This runs on entry and on every page change. Example: MAIN to VISIBILITY logs
        // story_visibility_settings, and going back to MAIN logs nothing. Opening VISIBILITY a
        // second time logs it again, so one dialog session can report the same popup more than
        // once.
        val popupType = when (step) {
            ShareStep.VISIBILITY -> "story_visibility_settings"
            ShareStep.SHARE_JUMP -> "pub_wechat_share"
            ShareStep.MAIN -> return@LaunchedEffect
        }
        AppLogEventBuilder.createEvent("popup_show").apply {
            putString("popup_type", popupType)
            putString("project_id", projectId)
            putString("local_project_id", localProjectId)
            putString("enter_creator_id", enterCreatorId)
            putString("group_type", groupType)
            reportAsync()
        }
    }

    // dimAmount 0 leaves the screen behind undimmed. A back press and a tap outside both end in
    // onDismiss, as does the full-size Box tap handler below.
    FullScreenDialog(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        dimAmount = 0f,
        onDismissRequest = onDismiss
    ) {
        // This Box fills the dialog so that a tap away from the menu rows dismisses it. Its
        // padding places the card below the status bar and the top offset, 12 dp from the right
        // edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .debounceClick { onDismiss() }
                .statusBarsPadding()
                .padding(top = AddStoryDimens.topPadding(), end = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The card has a fixed width of 240 dp and sits at the top-end corner. Its height
            // follows the number of rows on the current page.
            Column(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(240.dp)
                    .commonShadow(24.dp)
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(24.dp))
            ) {
                // Content is keyed by step. The old and new pages fade out and in over the same
                // 150 ms, so both are briefly composed at once.
                AnimatedContent(
                    targetState = step,
                    transitionSpec = {
                        fadeIn(animationSpec = tween(150)) togetherWith
                                fadeOut(animationSpec = tween(150))
                    },
                    label = "menu_transition"
                ) { page ->
                    when (page) {
                        // The row callbacks only change step. They neither log anything nor close
                        // the dialog.
                        ShareStep.MAIN -> MainMenuContent(
                            showShareJumpOption = showShareJumpOption,
                            onVisibilitySettingsClick = {
                                step = ShareStep.VISIBILITY
                            },
                            onShareJumpClick = {
                                step = ShareStep.SHARE_JUMP
                            }
                        )

                        // Picking a level neither changes step nor closes the dialog. The check
                        // moves only after the caller passes a new currentPermission back in.
                        ShareStep.VISIBILITY -> VisibilityMenuContent(
                            currentPermission = currentPermission,
                            onBack = { step = ShareStep.MAIN },
                            onPermissionSelected = { option ->
                                onVisibilityOptionSelected(projectId, localProjectId, enterCreatorId, groupType, onPermissionChange, option)
                            }
                        )

                        // Picking a channel works the same way: the page stays open until the user
                        // goes back or dismisses, and the check follows currentShareChannel.
                        ShareStep.SHARE_JUMP -> ShareJumpMenuContent(
                            currentChannel = currentShareChannel,
                            onBack = { step = ShareStep.MAIN },
                            onChannelSelected = { option ->
                                onShareOptionSelected(projectId, localProjectId, enterCreatorId, groupType, onShareChannelChange, option)
                            }
                        )
                    }
                }
            }
        }
    }
}

/** Main menu content */
@Composable
private fun MainMenuContent(
    showShareJumpOption: Boolean,
    onVisibilitySettingsClick: () -> Unit,
    onShareJumpClick: () -> Unit
) {
    Column {
        MenuItemRow(
            icon = HomeDrawableIds.icon_setting,
            title = stringResource(HomeStringIds.home_ai_work_permission),
            modifier = Modifier.debugTestTag("story_setting_button"),
            trailing = { ArrowIcon() },
            onClick = onVisibilitySettingsClick
        )
        // The share row is composed only when the flag is true, so SHARE_JUMP can be reached only
        // then.
        if (showShareJumpOption) {
            MenuItemRow(
                icon = HomeDrawableIds.icon_setting_auto_share,
                title = stringResource(HomeStringIds.home_ai_share_after_publish),
                modifier = Modifier.debugTestTag("story_share_jump_button"),
                trailing = { ArrowIcon() },
                onClick = onShareJumpClick
            )
        }
    }
}

/** Visibility menu content */
@Composable
private fun VisibilityMenuContent(
    currentPermission: PermissionLevel,
    onBack: () -> Unit,
    onPermissionSelected: (PermissionLevel) -> Unit
) {
    Column {
        HeaderRow(
            title = stringResource(HomeStringIds.home_ai_work_permission),
            onBack = onBack
        )
        // Row labels come from LocaleStrings through the enum's labelRes, while the header uses
        // stringResource. Each row shows the check only when currentPermission equals its own
        // level, so a level matching neither row leaves both unchecked.
        MenuItemRow(
            icon = HomeDrawableIds.icon_setting_public,
            title = LocaleStrings.getString(PermissionLevel.PUBLIC.labelRes),
            modifier = Modifier.debugTestTag("story_visibility_public_option"),
            trailing = {
                if (currentPermission == PermissionLevel.PUBLIC) CheckIcon()
            },
            onClick = { onPermissionSelected(PermissionLevel.PUBLIC) }
        )
        MenuItemRow(
            icon = HomeDrawableIds.icon_setting_onlly_friends,
            title = LocaleStrings.getString(PermissionLevel.FRIENDS_ONLY.labelRes),
            modifier = Modifier.debugTestTag("story_visibility_friends_option"),
            trailing = {
                if (currentPermission == PermissionLevel.FRIENDS_ONLY) CheckIcon()
            },
            onClick = { onPermissionSelected(PermissionLevel.FRIENDS_ONLY) }
        )
    }
}

/** After publishing, jump to WeChat to forward menu content */
@Composable
private fun ShareJumpMenuContent(
    currentChannel: ShareChannel,
    onBack: () -> Unit,
    onChannelSelected: (ShareChannel) -> Unit
) {
    Column {
        HeaderRow(
            title = stringResource(HomeStringIds.home_ai_share_after_publish_title),
            onBack = onBack
        )
        // The same pattern as the visibility page: only the row whose channel equals
        // currentChannel gets the check. Neither row has a test tag.
        MenuItemRow(
            icon = HomeDrawableIds.icon_profile_link_enter,
            title = stringResource(HomeStringIds.home_ai_share_wechat),
            trailing = {
                if (currentChannel == ShareChannel.WECHAT) CheckIcon()
            },
            onClick = { onChannelSelected(ShareChannel.WECHAT) }
        )
        MenuItemRow(
            icon = HomeDrawableIds.icon_no_share_item,
            title = stringResource(HomeStringIds.home_ai_no_share),
            trailing = {
                if (currentChannel == ShareChannel.NO_SHARE) CheckIcon()
            },
            onClick = { onChannelSelected(ShareChannel.NO_SHARE) }
        )
    }
}

/**
 * Back arrow + title header
 * Reusable for "Work Permission" and "After Publishing, Jump to WeChat to Forward" menus
 */
@Composable
private fun HeaderRow(title: String, onBack: () -> Unit) {
    // The whole 56 dp header row is the back target, not just the arrow. The click is applied
    // before the padding, so the padded edges respond too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .debounceClick { onBack() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = HomeDrawableIds.icon_arrow_left_setting),
            contentDescription = "返回",
            modifier = Modifier.size(20.dp),
            tint = AppTheme.colors.primaryText
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = title,
            color = AppTheme.colors.primaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/**
 * Generic menu item row (leading icon + text + trailing arrow/check)
 * 56.dp height, horizontal padding 16.dp
 */
@Composable
private fun MenuItemRow(
    icon: Int,
    title: String,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = { ArrowIcon() },
    onClick: () -> Unit
) {
    // The caller's modifier, which carries the test tag, is applied first, then the fixed size,
    // click and padding. Because the click comes before the padding, the whole row width reacts to
    // taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .debounceClick { onClick() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = tint(AppTheme.colors.primaryText)
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text all leftover width, which pushes the trailing slot to the
        // right edge. This holds whether the slot draws an arrow, a check or nothing.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.primaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )

        trailing()
    }
}

/** Right-pointing arrow icon */
@Composable
private fun ArrowIcon() {
    Icon(
        painter = painterResource(HomeDrawableIds.icon_setting_menu_arrow_right),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = AppTheme.colors.primaryText
    )
}

/** Check mark icon */
@Composable
private fun CheckIcon() {
    Icon(
        painter = painterResource(id = HomeDrawableIds.icon_check_mark),
        contentDescription = "已选择",
        modifier = Modifier.size(20.dp),
        tint = AppTheme.colors.primaryText
    )
}

// The main menu composed again with the same arguments ([changed] is the caller's change mask).
@Composable
internal fun mainMenuRecompose(showShareJumpOption: Boolean, onVisibilitySettingsClick: () -> Unit, onShareJumpClick: () -> Unit, changed: Int): Any {
    MainMenuContent(showShareJumpOption, onVisibilitySettingsClick, onShareJumpClick)
    return Unit
}

/** A visibility option was picked: the choice is reported and handed on. */
internal fun onVisibilityOptionSelected(
    projectId: String,
    localProjectId: String,
    enterCreatorId: String,
    groupType: String,
    onPermissionChange: (PermissionLevel) -> Unit,
    option: PermissionLevel,
): Any {
    // click_name maps PUBLIC to public and every other level to only_friends. For example,
    // FRIENDS_ONLY is logged as only_friends.
    AppLogEventBuilder.createEvent("popup_click").apply {
        putString("popup_type", "story_visibility_settings")
        putString("project_id", projectId)
        putString("local_project_id", localProjectId)
        putString("enter_creator_id", enterCreatorId)
        putString("group_type", groupType)
        putString(
            "click_name",
            if (option == PermissionLevel.PUBLIC) "public" else "only_friends"
        )
        reportAsync()
    }
    // The callback runs after the event is handed to reportAsync. The function always returns
    // Unit.
    onPermissionChange(option)
    return Unit
}

/** A share-after-publish option was picked: the choice is reported, kept for the user and handed on. */
internal fun onShareOptionSelected(
    projectId: String,
    localProjectId: String,
    enterCreatorId: String,
    groupType: String,
    onShareChannelChange: (ShareChannel) -> Unit,
    option: ShareChannel,
): Any {
    // click_name maps WECHAT to wechat_share and every other channel to not_share.
    AppLogEventBuilder.createEvent("popup_click").apply {
        putString("popup_type", "pub_wechat_share")
        putString("project_id", projectId)
        putString("local_project_id", localProjectId)
        putString("enter_creator_id", enterCreatorId)
        putString("group_type", groupType)
        putString(
            "click_name",
            if (option == ShareChannel.WECHAT) "wechat_share" else "not_share"
        )
        reportAsync()
    }
    // Show Toast when "Forward to WeChat" is selected
    if (option == ShareChannel.WECHAT) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_publish_will_share_wechat))
    }
    // Save share channel selection to local cache
    val userId = UserSession.userId
    // The key is built from the current user id, so each user keeps a separate choice; userId 42
    // gives auto_share_option_42. The stored value is the enum name, for example NO_SHARE. The
    // write happens before onShareChannelChange runs.
    PendingDatesCache(
        "auto_share_option_$userId",
        "WECHAT"
    ).set(option.name)
    onShareChannelChange(option)
    return Unit
}

// The menus' trailing slots: the check mark beside the option in force.
@Composable
internal fun visibilityPublicCheck(currentPermission: PermissionLevel): Any {
    // This repeats the trailing-slot check of VisibilityMenuContent as its own composable: the
    // check is drawn only on an exact match, and nothing is drawn otherwise.
    if (currentPermission == PermissionLevel.PUBLIC) CheckIcon()
    return Unit
}

@Composable
internal fun friendsOnlyCheck(currentPermission: PermissionLevel): Any {
    if (currentPermission == PermissionLevel.FRIENDS_ONLY) CheckIcon()
    return Unit
}

@Composable
internal fun wechatShareIconCheck(currentChannel: ShareChannel): Any {
    if (currentChannel == ShareChannel.WECHAT) CheckIcon()
    return Unit
}

@Composable
internal fun noShareCheck(currentChannel: ShareChannel): Any {
    if (currentChannel == ShareChannel.NO_SHARE) CheckIcon()
    return Unit
}

// A menu row composed again with the same arguments ([changed] and [default] are the caller's masks).
@Composable
internal fun menuItemRowRecompose(icon: Int, title: String, modifier: Modifier, trailing: @Composable () -> Unit, onClick: () -> Unit, changed: Int, default: Int): Any {
    MenuItemRow(icon, title, modifier, trailing, onClick)
    return Unit
}

// The header row composed again with the same arguments ([changed] is the caller's mask).
@Composable
internal fun headerRowRecompose(changed: Int, title: String, onBack: () -> Unit): Any {
    HeaderRow(title, onBack)
    return Unit
}

// The publish settings' default callbacks (MappingLambda kinds 14-18).
fun ignoreDialogVisibility(level: PermissionLevel): Any = Unit

fun ignoreShareChange(channel: zendario.state.ShareChannel): Any = Unit

fun ignoreVisibilityChange(level: PermissionLevel): Any = Unit

fun dismissShareChannel(channel: zendario.state.ShareChannel): Any = Unit

/** Cross-fades the settings content. */
fun fadeTransition(scope: androidx.compose.animation.AnimatedContentTransitionScope<*>): androidx.compose.animation.ContentTransform =
    androidx.compose.animation.ContentTransform(androidx.compose.animation.fadeIn(), androidx.compose.animation.fadeOut())

// The settings dialog's page and visibility changes (ForwardingFunction0 selectors 2-6).
fun returnToMainFromMenu(state: androidx.compose.runtime.MutableState<ShareStep>): Any {
    // Setting MAIN makes AnimatedContent cross-fade back to the main list. Writing MAIN while
    // already on MAIN causes no transition.
    state.value = ShareStep.MAIN
    return Unit
}

/**
 * Setting false removes the dialog in PublishSettingsButton, which drops its page state as well.
 */
fun hideSettingsDialog(state: androidx.compose.runtime.MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/**
 * These two setters mirror the main-menu row clicks. Neither one checks whether the share row is
 * shown.
 */
fun navigateToVisibilityPage(state: androidx.compose.runtime.MutableState<ShareStep>): Any {
    state.value = ShareStep.VISIBILITY
    return Unit
}

fun navigateToShareJumpPage(state: androidx.compose.runtime.MutableState<ShareStep>): Any {
    state.value = ShareStep.SHARE_JUMP
    return Unit
}

fun returnToMainPage(state: androidx.compose.runtime.MutableState<ShareStep>): Any {
    state.value = ShareStep.MAIN
    return Unit
}

/** The visibility and share option rows (ArgumentDispatchAction cases 2 to 5). */
fun selectPublicPermission(onPermissionSelected: (PermissionLevel) -> Unit): Any = onPermissionSelected(PermissionLevel.PUBLIC)

fun selectFriendsOnlyPermission(onPermissionSelected: (PermissionLevel) -> Unit): Any = onPermissionSelected(PermissionLevel.FRIENDS_ONLY)

fun selectWechatShare(onChannelSelected: (ShareChannel) -> Unit): Any = onChannelSelected(ShareChannel.WECHAT)

fun selectNoShare(onChannelSelected: (ShareChannel) -> Unit): Any = onChannelSelected(ShareChannel.NO_SHARE)

/** PublishSettingsDialog composed again with the same arguments ([changed] and [default] are the caller's masks). */
fun publishPermissionPanel(
    currentPermission: PermissionLevel,
    currentShareChannel: ShareChannel,
    onPermissionChange: (PermissionLevel) -> Unit,
    onShareChannelChange: (ShareChannel) -> Unit,
    onDismiss: () -> Unit,
    projectId: String,
    localProjectId: String,
    enterCreatorId: String,
    groupType: String,
    changed: Int,
    default: Int,
    composer: androidx.compose.runtime.Composer,
    force: Int,
): Any {
    // The nine dialog arguments are forwarded in declaration order, so the defaults of
    // PublishSettingsDialog never apply here.
    val content: @Composable () -> Unit = { PublishSettingsDialog(currentPermission, currentShareChannel, onPermissionChange, onShareChannelChange, onDismiss, projectId, localProjectId, enterCreatorId, groupType) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer, 1)
    return Unit
}

/** PublishSettingsButton composed again with the same arguments ([changed] and [default] are the caller's masks). */
fun publishPermissionSelector(
    modifier: Modifier,
    currentPermission: PermissionLevel,
    currentShareChannel: ShareChannel,
    onPermissionChange: (PermissionLevel) -> Unit,
    onShareChannelChange: (ShareChannel) -> Unit,
    projectId: String,
    localProjectId: String,
    enterCreatorId: String,
    groupType: String,
    changed: Int,
    default: Int,
    composer: androidx.compose.runtime.Composer,
    force: Int,
): Any {
    // The nine button arguments are forwarded in declaration order, including the modifier, so the
    // button's defaults never apply here.
    val content: @Composable () -> Unit = { PublishSettingsButton(modifier, currentPermission, currentShareChannel, onPermissionChange, onShareChannelChange, projectId, localProjectId, enterCreatorId, groupType) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer, 1)
    return Unit
}
