/*
 * Builds the settings page: a title bar, a list of rows in cards, version and ICP lines at the
 * bottom, and a logout confirmation dialog. SettingScreen gathers the view model, an optional page
 * tracker, the current activity and one remembered logout-dialog flag, then hands them all to the
 * themed content. The row builders and click helpers below take the same callbacks and the same
 * MutableState, so a tap on the logout cell and the dialog's buttons all read and write that one
 * flag. Business and join-us taps are tracked before their callbacks run; the other rows call
 * their callbacks directly.
 */
package settings

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import account.AccountManager
import androidx.activity.ComponentActivity
import host.ActivityLocals
import app.analytics2.PageTracker
import app.analytics2.rememberPageTracker
import app.settingsui.SettingsGroupScope
import app.config2.AppFlavorConfig
import icons.AppIcons
import app.ui.debounceClick
import app.ui.debugTestTag
import navigation.SettingsKey
import navigation.SettingsKey as ScreenArgs
import app.theme.AppThemeScreen
import app.theme.AppThemeScope
import com.callelor.moment.home.page.draft.DraftComposableLambda
import theme.AppTheme
import app.compose.widget.ButtonConfig
import app.compose.widget.StandardHorizontalDialog
import app.compose.widget.TitleBar

import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

@Composable
@Preview
fun SettingScreen(
        args: ScreenArgs? = null,
        onAction: () -> Unit = {},
        onFeedback: () -> Unit = {},
        onBusiness: () -> Unit = {},
        onJoinUs: () -> Unit = {},
        onAccount: () -> Unit = {},
        onLogout: () -> Unit = {},
) {
    val holder = viewModel<SettingsFlowHolder>()
    val state by holder.uiState.collectAsState()
    // The tracker exists only when args are given; with the preview defaults it stays null, and
    // every tracking call below is skipped through a safe call.
    val pageTracker = args
            ?.let { rememberPageTracker(pageName = "settings", source = it.source) }
    // Remembered so the flag survives recomposition; the same MutableState object goes to the
    // content, the account group and the logout cell, so they all see one value.
    val showLogoutDialogState = remember {
        mutableStateOf(false)
    }
    // May be null, so the back-arrow handler uses safe calls and does nothing without an activity.
    val activity = ActivityLocals.currentActivity()

    AppThemeScreen(
        content = DraftComposableLambda(
            onLogout, activity, onAction, onFeedback, pageTracker, onBusiness, onJoinUs, onAccount, showLogoutDialogState
        ) as @Composable (AppThemeScope) -> Unit
    )
}

/**
 * The settings page's content (DraftComposableLambda case 1): the title bar, the rows, the version
 * and ICP lines, and the logout confirmation while [showLogoutDialogState] is set.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SettingScreenContent(
        onLogout: () -> Unit,
        activity: ComponentActivity?,
        onAction: () -> Unit,
        onFeedback: () -> Unit,
        pageTracker: PageTracker?,
        onBusiness: () -> Unit,
        onJoinUs: () -> Unit,
        onAccount: () -> Unit,
        showLogoutDialogState: MutableState<Boolean>,
        scope: AppThemeScope,
): Any {
    // Delegating to the shared state means reading it here subscribes this content to changes, so
    // when the logout cell sets it, this function recomposes and shows the dialog.
    var showLogoutDialog by showLogoutDialogState
        Column(
                modifier = Modifier
                        .systemBarsPadding()
                        .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // When the activity or its back dispatcher is null, the back arrow does nothing.
            TitleBar(
                    title = stringResource(id = HomeStringIds.home_settings_title),
                    navIcon = AppIcons.back,
                    onNavClick = {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
            )
            // Rows appear in the order they are added: about, feedback, then the cooperation card,
            // then the account card.
            SettingsLayout(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(18.dp)
            ) {
                // The about title is formatted with the app name, so it follows whatever
                // ConfigHelper reports.
                item { modifier ->
                    SettingItem(
                            modifier = modifier,
                            iconId = HomeDrawableIds.icon_setting_about,
                            title = stringResource(
                                    id = HomeStringIds.home_settings_about,
                                    ConfigHelper.getAppName()
                            ),
                            testTag = "settings_about_cell"
                    ) {
                        onAction()
                    }
                }
                item { modifier ->
                    SettingItem(
                            modifier = modifier,
                            iconId = HomeDrawableIds.icon_setting_report,
                            title = stringResource(id = HomeStringIds.home_settings_feedback),
                            testTag = "settings_feedback_cell"
                    ) {
                        onFeedback()
                    }
                }
                group { addCooperationGroup(pageTracker, onBusiness, onJoinUs, this) }
                group { addAccountGroup(onAccount, showLogoutDialogState, this) }
            }
            // weight(1f) gives this layout the Column's leftover height, so the two lines tied to
            // its bottom sit near the bottom of the screen, 32dp above it, however few rows there
            // are.
            ConstraintLayout(
                    modifier = Modifier
                            .padding(bottom = 32.dp)
                            .fillMaxWidth()
                            .weight(1f)
            ) {
                val (versionText, icpText) = createRefs()

                // The version line is formatted from three values: version name, version code
                // turned into a string, and the build number.
                Text(
                        text = stringResource(
                                id = HomeStringIds.home_settings_current_version,
                                ConfigHelper.getAppVersionName(),
                                ConfigHelper.getAppVersionCode().toString(),
                                ConfigHelper.getJenkinsBuildNum()
                        ),
                        modifier = Modifier
                                .debugTestTag("settings_version_label")
                                .constrainAs(versionText) {
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    // The version line is tied to the top of the ICP line, which
                                    // is tied to the parent's bottom, so the two stack upward from
                                    // the bottom with the version above.
                                    bottom.linkTo(icpText.top)
                                },
                        color = AppTheme.colors().textTertiary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                )
                // Read once and kept for as long as this composition lives; a later change in the
                // flavor config is not picked up here.
                val icpInfo = remember { AppFlavorConfig.current().icpInfo }
                Text(
                        text = icpInfo,
                        modifier = Modifier
                                .constrainAs(icpText) {
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    bottom.linkTo(parent.bottom)
                                }
                                .debounceClick { OpenBeianLinkAction.INSTANCE.invoke() },
                        color = AppTheme.colors().textLink,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                )
            }
        }
        // Drawn after the Column, so it is not part of the row layout; it shows while the shared
        // flag is true.
        if (showLogoutDialog) {
            // On confirm, AccountManager.logout() is called first, then the flag is cleared, then
            // onLogout runs; cancel and dismiss only clear the flag.
            StandardHorizontalDialog(
                    title = stringResource(id = HomeStringIds.home_settings_logout_confirm),
                    buttonConfig1 = ButtonConfig.positive(
                            text = stringResource(id = HomeStringIds.home_settings_logout_action),
                            clickListener = {
                                AccountManager.logout()
                                showLogoutDialog = false
                                onLogout()
                            }
                    ),
                    buttonConfig2 = ButtonConfig.negative(
                            text = stringResource(id = CommonStrings.common_cancel),
                            clickListener = {
                                showLogoutDialog = false
                            }
                    ),
                    onDismiss = {
                        showLogoutDialog = false
                    }
            )
        }
    return Unit
}

/** The business cooperation row; a tap is tracked, then [onBusiness] runs. */
@Composable
fun BusinessItem(pageTracker: PageTracker?, onBusiness: () -> Unit, modifier: Modifier): Any {
    // The click handler is built from the tracker, the callback and the value 0; JoinUsItem builds
    // its handler the same way with 1.
    SettingItem(
            modifier = modifier,
            iconId = HomeDrawableIds.icon_setting_cooperation,
            onClick = ForwardingLambda(pageTracker, onBusiness, 0) as () -> Unit,
            title = stringResource(id = HomeStringIds.home_settings_business)
    )
    return Unit
}

/** The join-us row; a tap is tracked, then [onJoinUs] runs. */
@Composable
fun JoinUsItem(pageTracker: PageTracker?, onJoinUs: () -> Unit, modifier: Modifier): Any {
    SettingItem(
            modifier = modifier,
            iconId = HomeDrawableIds.icon_setting_join_us,
            onClick = ForwardingLambda(pageTracker, onJoinUs, 1) as () -> Unit,
            title = stringResource(id = HomeStringIds.home_settings_join_us)
    )
    return Unit
}

/**
 * Tracking comes before the callback; with a null tracker, as in the preview, nothing is tracked
 * but onBusiness still runs.
 */
fun trackBusinessClick(pageTracker: PageTracker?, onBusiness: () -> Unit): Any {
    pageTracker?.trackPageClick(component = "business_cooperation")
    onBusiness()
    return Unit
}

/**
 * Same order as trackBusinessClick, with the component name "join_us".
 */
fun trackJoinUsClick(pageTracker: PageTracker?, onJoinUs: () -> Unit): Any {
    pageTracker?.trackPageClick(component = "join_us")
    onJoinUs()
    return Unit
}

/** The logout dialog's flag: cancel and dismiss hide it, the logout cell shows it. */
fun cancelLogoutDialog(showDialog: MutableState<Boolean>): Any {
    showDialog.value = false
    return Unit
}

/**
 * Does the same as cancelLogoutDialog; both write false to the shared flag.
 */
fun dismissLogoutDialog(showDialog: MutableState<Boolean>): Any {
    showDialog.value = false
    return Unit
}

/**
 * Writing true makes SettingScreenContent recompose with the dialog showing.
 */
fun showLogoutDialog(showDialog: MutableState<Boolean>): Any {
    showDialog.value = true
    return Unit
}

/** A tap on a settings row: its action runs; business and join-us are tracked; logout only opens its dialog. */
fun handleItemClick(
    onAbout: () -> Unit, onFeedback: () -> Unit, pageTracker: PageTracker?, onBusiness: () -> Unit,
    onJoinUs: () -> Unit, onAccount: () -> Unit, showLogoutDialog: androidx.compose.runtime.MutableState<Boolean>,
    item: preference.PreferenceItem
): Any {
    // Only business and join-us pass through the tracking helpers; about, feedback and account run
    // their callbacks untracked.
    when (item) {
        preference.PreferenceItem.ABOUT -> onAbout()
        preference.PreferenceItem.FEEDBACK -> onFeedback()
        preference.PreferenceItem.BUSINESS -> trackBusinessClick(pageTracker, onBusiness)
        preference.PreferenceItem.JOIN_US -> trackJoinUsClick(pageTracker, onJoinUs)
        preference.PreferenceItem.ACCOUNT -> onAccount()
        // Logout here never ends the session; it only opens the dialog, and the session ends from
        // the dialog's confirm button.
        preference.PreferenceItem.LOGOUT -> showLogoutDialog.value = true
    }
    return Unit
}

/** The title bar's back arrow: a back press on the activity. */
fun handleBackPressed(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/** The logout dialog's confirm: the dialog closes, then the user is logged out. */
fun confirmLogout(onLogout: () -> Unit, showDialog: MutableState<Boolean>): Any {
    // The flag is cleared before onLogout runs, so the dialog is already hidden when the callback
    // acts.
    dismissLogoutDialog(showDialog)
    onLogout()
    return Unit
}

/** The business and join-us rows, in one card. */
fun addCooperationGroup(pageTracker: PageTracker?, onBusiness: () -> Unit, onJoinUs: () -> Unit, scope: SettingsGroupScope): Any {
    // Business is added before join-us, so it appears first in the card; both rows share one
    // tracker.
    @Suppress("UNCHECKED_CAST")
    scope.item(ComposeContentLambda(pageTracker, onBusiness, 0) as @Composable (Modifier) -> Unit)
    @Suppress("UNCHECKED_CAST")
    scope.item(ComposeContentLambda(pageTracker, onJoinUs, 1) as @Composable (Modifier) -> Unit)
    return Unit
}

/** The account and logout rows, in one card; logout only opens the confirmation dialog. */
fun addAccountGroup(onAccount: () -> Unit, showLogoutDialogState: MutableState<Boolean>, scope: SettingsGroupScope): Any {
    var showLogoutDialog by showLogoutDialogState
    scope.apply {
        // The account row calls onAccount directly, without tracking.
        item { modifier ->
            SettingItem(
                    modifier = modifier,
                    iconId = HomeDrawableIds.icon_setting_me,
                    title = stringResource(id = HomeStringIds.home_settings_account),
                    testTag = "settings_account_cell"
            ) {
                onAccount()
            }
        }
        // The logout cell is built from the same MutableState, so its tap sets the flag that
        // SettingScreenContent reads.
        @Suppress("UNCHECKED_CAST")
        item(customstyle.widget.ScopedComposableLambda(showLogoutDialogState, 3) as @Composable (Modifier) -> Unit)
    }
    return Unit
}

/** The logout cell of the account group. */
fun LogoutItem(showLogoutDialogState: MutableState<Boolean>, modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int): Any {
    // Delegating lets the click lambda below assign true straight to the shared state.
    var showLogoutDialog by showLogoutDialogState
    val content: @Composable () -> Unit = {
            SettingItem(
                    modifier = modifier,
                    iconId = HomeDrawableIds.icon_setting_exit,
                    title = stringResource(id = HomeStringIds.home_settings_logout),
                    showArrow = false,
                    testTag = "settings_logout_cell"
            ) {
                // Only opens the confirmation; showArrow = false marks this row as an action
                // rather than a page to open.
                showLogoutDialog = true
            }
    }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** Restart of [SettingScreen] with its captured arguments (ComposeThunk type 2). */
fun SettingScreenUpdate(args: SettingsKey?, onAction: () -> Unit, onFeedback: () -> Unit, onBusiness: () -> Unit, onJoinUs: () -> Unit, onAccount: () -> Unit, onLogout: () -> Unit, changed: Int, default: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    // All seven arguments are passed on unchanged, so the screen is drawn again with the values it
    // first had.
    val content: @Composable () -> Unit = { SettingScreen(args, onAction, onFeedback, onBusiness, onJoinUs, onAccount, onLogout) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
