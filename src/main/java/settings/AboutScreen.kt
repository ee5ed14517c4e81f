/*
 * Renders the About screen: a title bar with a back arrow above a settings list, and a page-visit
 * record when a key is given. settingsLayoutContent adds one group to a layout scope, and
 * settingsGroupItems adds the five agreement entries to a group scope, each passing onOpenUrl to a
 * DispatchCall. The open functions each call onOpenUrl with an empty first argument and a page
 * URL. That URL is either taken from WebUrlPolicy or built on its webHost. headerSlot lays content
 * in a Box with the given modifier, and the other four slots delegate to it.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.analytics2.rememberPageTracker
import app.comment.ui.DispatchCall
import app.compose.widget.TitleBar
import app.theme.AppThemeScreen
import app.settingsui.SettingsGroupScope
import app.settingsui.SettingsLayoutScope
import app.webview.WebUrlPolicy
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import icons.AppIcons
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import navigation.AboutKey

/**
 * 关于页面组件。
 *
 * 提供应用相关正式入口，包括用户协议、隐私政策、使用须知、应用权限和社区公约。
 */
@Composable
@Preview
fun AboutScreen(
    key: AboutKey? = null,
    onOpenUrl: (String, String) -> Unit = { _, _ ->},
) {
    // Tracking runs only when a key is passed, so the preview and the default call with null
    // record nothing; the key's source is forwarded as the page source.
    key?.let { aboutKey ->
        rememberPageTracker(
            pageName = "about",
            source = aboutKey.source,
        )
    }

    // The safe cast gives null when the host is not a ComponentActivity, and the back arrow then
    // does nothing.
    val activity = LocalActivity.current as? ComponentActivity
    AppThemeScreen {
        Column(
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is a string resource formatted with ConfigHelper's app name.
            TitleBar(
                title = stringResource(
                    HomeStringIds.home_settings_about,
                    ConfigHelper.appName,
                ),
                navIcon = AppIcons.backIcon(),
                onNavClick = {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                },
            )

            // The adapter object is handed over as the layout content, cast to the
            // SettingsLayoutScope receiver lambda type that SettingsLayout takes; the cast is
            // unchecked because generic function types are erased at runtime.
            @Suppress("UNCHECKED_CAST")
            SettingsLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                itemSpaceWeight = 20.dp,
                content = Function2Adapter(1, onOpenUrl) as SettingsLayoutScope.() -> Unit,
            )
        }
    }
}

/** The About page's list: one group holding the agreement pages. */
@Suppress("UNCHECKED_CAST")
fun settingsLayoutContent(onOpenUrl: (String, String) -> Unit, scope: SettingsLayoutScope): Any {
    // Exactly one group is added, and Unit is returned typed as Any.
    scope.group(Function2Adapter(0, onOpenUrl) as SettingsGroupScope.() -> Unit)
    return Unit
}

/** The agreement pages, each opened through [onOpenUrl]. */
@Suppress("UNCHECKED_CAST")
fun settingsGroupItems(onOpenUrl: (String, String) -> Unit, scope: SettingsGroupScope): Any {
    // Entries appear in this order: user agreement, privacy policy, terms of use, app permissions,
    // community guidelines. Each takes the modifier supplied by the scope and passes 0 as its
    // second argument.
    scope.item { modifier ->
        SettingItem(
            modifier,
            0,
            title = "用户协议",
            onClick = DispatchCall(3, onOpenUrl) as () -> Unit,
        )
    }
    // Same shape as the first entry, with its own DispatchCall code; the codes across the five
    // entries are 3, 2, 5, 4, 1.
    scope.item { modifier ->
        SettingItem(
            modifier,
            0,
            title = "隐私政策",
            onClick = DispatchCall(2, onOpenUrl) as () -> Unit,
        )
    }
    // Terms of use entry.
    scope.item { modifier ->
        SettingItem(
            modifier,
            0,
            title = "使用须知",
            onClick = DispatchCall(5, onOpenUrl) as () -> Unit,
        )
    }
    // App permissions entry.
    scope.item { modifier ->
        SettingItem(
            modifier,
            0,
            title = "应用权限",
            onClick = DispatchCall(4, onOpenUrl) as () -> Unit,
        )
    }
    // Community guidelines entry, the last in the group.
    scope.item { modifier ->
        SettingItem(
            modifier,
            0,
            title = "社区公约",
            onClick = DispatchCall(1, onOpenUrl) as () -> Unit,
        )
    }
    return Unit
}

/** The user agreement page. */
fun openUserAgreement(onOpenUrl: (String, String) -> Unit): Unit? {
    // In all five open functions the first argument is an empty string and the second is the page
    // URL.
    onOpenUrl(
        "",
        WebUrlPolicy.serviceAgreementUrl,
    )
    // The declared type is Unit?, but this function never returns null.
    return Unit
}

/** The privacy policy page. */
fun openPrivacyPolicy(onOpenUrl: (String, String) -> Unit): Unit? {
    onOpenUrl(
        "",
        WebUrlPolicy.privacyPolicyUrl,
    )
    return Unit
}

/** The terms of use page. */
fun openTermsOfUse(onOpenUrl: (String, String) -> Unit): Unit? {
    onOpenUrl(
        "",
        "https://${WebUrlPolicy.webHost}/terms-of-use.html",
    )
    return Unit
}

/** The app permissions page. */
fun openAppPermissions(onOpenUrl: (String, String) -> Unit): Unit? {
    // Same pattern with the app-permissions.html path.
    onOpenUrl(
        "",
        "https://${WebUrlPolicy.webHost}/app-permissions.html",
    )
    return Unit
}

/** The community guidelines page. */
fun openCommunityGuidelines(onOpenUrl: (String, String) -> Unit): Unit? {
    // Same pattern with the community-guidelines.html path.
    onOpenUrl(
        "",
        "https://${WebUrlPolicy.webHost}/community-guidelines.html",
    )
    return Unit
}

/** A slot of the about page (header, title, body, footer, action): [content] laid out in [modifier]'s place. */
@Composable
fun headerSlot(modifier: Modifier, content: @Composable () -> Unit): Any {
    // The content is wrapped in a Box so the modifier's size and padding apply to it as one unit.
    Box(modifier) { content() }
    return Unit
}

/**
 * This and the next three slots behave the same as headerSlot and differ only by name.
 */
@Composable
fun titleSlot(modifier: Modifier, content: @Composable () -> Unit): Any = headerSlot(modifier, content)

@Composable
fun bodySlot(modifier: Modifier, content: @Composable () -> Unit): Any = headerSlot(modifier, content)

@Composable
fun footerSlot(modifier: Modifier, content: @Composable () -> Unit): Any = headerSlot(modifier, content)

@Composable
fun actionSlot(modifier: Modifier, content: @Composable () -> Unit): Any = headerSlot(modifier, content)

/** The title bar's back arrow: a back press on the activity. */
fun onBackPressed(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
