/*
 * Builds the account settings page in Compose and holds the click handlers that change its state.
 * AccountSettingsScreen gets the view model, collects its state flow, reads the current activity
 * and navigator, and stores onClose on the view model. It then hands all of these to
 * AppThemeScreen through ZendaRioComposable. AccountSettingsContent draws the rows from one state
 * snapshot per recomposition. The handlers write to the view model's mutableState with update and
 * launch syncPersonalized in viewModelScope, and each emission recomposes the content. Turning
 * personalization off goes through the dialog: showCloseDialog becomes true, then
 * disablePersonalized or closePersonalized clears it.
 */
@file:JvmName("AccountSettingsScreenKt")

package app.settings.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.compose.widget.CommonDialog
import app.compose.widget.TitleBar
import app.config.ConfigManager
import app.theme.AppThemeScope
import app.theme.AppThemeScreen
import app.analytics2.PageTracker
import navigation.AppNavigator
import androidx.compose.runtime.State
import app.zendario.ZendaRioComposable
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import icons.AppIcons
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import navigation.AccountSettingsKey
import navigation.LocalAppNavigator
import navigation.NavigationEvent
import settings.SettingItem
import settings.SettingSwitchItem
import theme.AppTheme
import app.webview.WebUrlPolicy as WebUrls

/**
 * 账号设置页面。
 *
 * 展示个性化推荐开关、上传 BGM 入口（由远端配置控制是否显示）、删除账号入口和关闭个性化的确认弹窗。
 *
 * @param args 账号设置路由，携带打点来源；为空时不创建页面打点。
 * @param onClose 交给 [AccountSettingsViewModel] 的回调，点击删除账号时调用。
 */
@Composable
@Preview
fun AccountSettingsScreen(args: AccountSettingsKey? = null, onClose: () -> Unit = {}) {
    // With a null args no tracker is created, so every later pageTracker?. call is skipped;
    // otherwise the page is tracked as "account_settings" with args.source as its origin.
    val pageTracker = if (args == null) null else rememberPageTracker("account_settings", args.source)
    // viewModel() scopes the view model to the nearest ViewModelStoreOwner, so its state outlives
    // recompositions and configuration changes.
    val viewModel: AccountSettingsViewModel = viewModel()
    // The State holder itself is passed on, not its value, so the content reads it and recomposes
    // on each emission.
    val uiState = viewModel.state.collectAsState()
    // The safe cast yields null when the host is not a ComponentActivity, and then the back arrow
    // does nothing.
    val activity = LocalActivity.current as? ComponentActivity
    val appNavigator = LocalAppNavigator.current
    // Keyed on Unit, this runs once per entry into the composition, so a different onClose passed
    // on a later recomposition is not stored.
    LaunchedEffect(Unit) {
        viewModel.onClose = onClose
    }
    AppThemeScreen(content = ZendaRioComposable(viewModel, activity, pageTracker, appNavigator, uiState, 3) as @Composable (AppThemeScope) -> Unit)
}

/** The settings page: the recommendation switch, the music upload entry, the delete item and the close dialog. */
@Composable
fun AccountSettingsContent(viewModel: AccountSettingsViewModel, activity: ComponentActivity?, pageTracker: PageTracker?, appNavigator: AppNavigator, uiStateRef: State<AccountSettingsState>, scope: AppThemeScope): Unit? {
    // Reading value here subscribes this composable, so every state emission redraws the page from
    // a fresh snapshot.
    val uiState = uiStateRef.value
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        // Going through the dispatcher lets any registered back callbacks run before the
        // activity's default back handling.
        TitleBar(
            title = stringResource(HomeStringIds.home_account_settings_title),
            navIcon = AppIcons.back,
            onNavClick = { activity?.onBackPressedDispatcher?.onBackPressed() },
        )
        Column(modifier = Modifier.fillMaxSize().padding(18.dp)) {
            // The switch keeps no state of its own; it moves only when personalizedEnabled changes
            // in the view model.
            SettingSwitchItem(
                modifier = Modifier
                    .debugTestTag("account_recommendation_switch")
                    .height(56.dp)
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(20.dp)),
                iconRes = 0,
                title = stringResource(HomeStringIds.home_account_personalized_title),
                checked = uiState.personalizedEnabled,
                onClick = ProviderLambda(viewModel, 0) as () -> Unit,
            )
            Text(
                text = stringResource(HomeStringIds.home_account_personalized_desc),
                modifier = Modifier.padding(start = 20.dp, top = 8.dp, end = 16.dp),
                color = AppTheme.colors.textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500,
            )
            // The flag is read from remote config on each recomposition; a null result hides the
            // upload entry through the elvis default.
            if ((ConfigManager.get("ui", "ugc_music_upload_entrance_enabled") as Boolean?) ?: false) {
                Spacer(Modifier.height(12.dp))
                // The title is read once so the same string labels the row and is passed on as the
                // web page title.
                val uploadTitle = stringResource(HomeStringIds.home_settings_upload_music)
                SettingItem(
                    modifier = Modifier
                        .debugTestTag("account_upload_bgm")
                        .height(56.dp)
                        .background(AppTheme.colors.cardBackground, RoundedCornerShape(20.dp)),
                    iconId = 0,
                    title = uploadTitle,
                    onClick = album.TaskDispatch(pageTracker, appNavigator, uploadTitle, 18) as () -> Unit,
                )
            }
            Spacer(Modifier.height(24.dp))
            // The onClick reads viewModel.onClose at click time, so it uses whatever the
            // LaunchedEffect stored, and it does nothing while that is null.
            SettingItem(
                modifier = Modifier
                    .debugTestTag("account_delete_button")
                    .height(56.dp)
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(20.dp)),
                iconId = 0,
                title = stringResource(HomeStringIds.home_account_delete_title),
                titleColor = AppTheme.colors.danger,
                showArrow = false,
                onClick = { viewModel.onClose?.invoke() },
            )
        }
    }
    // The dialog sits outside the Column, above the page, and exists only while showCloseDialog is
    // true; both buttons clear the flag.
    if (uiState.showCloseDialog) {
        CommonDialog(
            stringResource(HomeStringIds.home_account_personalized_close_title),
            AnnotatedString(stringResource(HomeStringIds.home_account_personalized_close_desc)),
            stringResource(HomeStringIds.home_account_personalized_keep),
            AppTheme.colors.textPrimary,
            stringResource(HomeStringIds.home_account_personalized_close),
            AppTheme.colors.danger,
            onConfirm = ProviderLambda(viewModel, 3) as () -> Unit,
            onCancel = ProviderLambda(viewModel, 2) as () -> Unit,
        )
    }
    return Unit
}

/** The recommendation switch: turning it off asks first; turning it on needs no confirmation. */
fun togglePersonalized(viewModel: AccountSettingsViewModel): Any {
    // This reads mutableState directly rather than the collected snapshot, so it acts on the
    // latest state even before a recomposition.
    if (viewModel.mutableState.value.personalizedEnabled) {
        // 关闭个性化前先弹出确认弹窗
        viewModel.mutableState.update { it.copy(showCloseDialog = true) }
    } else {
        // The local state flips first so the switch updates at once, then the server is synced.
        viewModel.mutableState.update { it.copy(personalizedEnabled = true) }
        // Running in viewModelScope lets the sync outlive the click and ties its lifetime to the
        // view model.
        viewModel.viewModelScope.launch { viewModel.syncPersonalized(true) }
    }
    return Unit
}

/** The delete-account item runs the callback stored on the view model, if any. */
fun invokeOnClose(viewModel: AccountSettingsViewModel): Any {
    // With no stored callback the click has no effect.
    viewModel.onClose?.invoke()
    return Unit
}

/** The dialog's "close" button: personalization off, synced to the server. */
fun disablePersonalized(viewModel: AccountSettingsViewModel): Any {
    // Both fields change in one update, so a state of enabled with the dialog open becomes
    // disabled with it closed in a single emission.
    viewModel.mutableState.update { it.copy(personalizedEnabled = false, showCloseDialog = false) }
    // As on the enable path, the local state changes first and the server sync follows
    // asynchronously.
    viewModel.viewModelScope.launch { viewModel.syncPersonalized(false) }
    return Unit
}

/** The dialog's "keep" button only closes the dialog. */
fun closePersonalized(viewModel: AccountSettingsViewModel): Any {
    // personalizedEnabled is left untouched, so the switch stays on.
    viewModel.mutableState.update { it.copy(showCloseDialog = false) }
    return Unit
}

/** The title bar's back arrow: a back press on the activity. */
fun onBackPressed(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/** The music upload entry (TaskDispatch case 18): the click is tracked and the upload page opens in the web view. */
fun navigateToUploadMusic(pageTracker: PageTracker?, appNavigator: AppNavigator, uploadTitle: String): Any {
    // Tracking comes before navigation; with a null tracker only the navigation happens.
    pageTracker?.trackPageClick("upload_ugc_music")
    // The page opens with "account_settings" as its source and a URL formed by appending "/bgm" to
    // WebUrls.baseUrl.
    appNavigator.navigate(
        NavigationEvent.WebView("account_settings", "${WebUrls.baseUrl}/bgm", uploadTitle)
    )
    return Unit
}
