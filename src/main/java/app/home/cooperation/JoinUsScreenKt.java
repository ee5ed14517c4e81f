package app.home.cooperation;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.res.StringResources_androidKt;

import app.analytics2.PageTracker;
import app.analytics2.PageTrackerKt;

import app.config.ConfigManager;

import app.feed.gesture.NavigationCommand;

import com.callelor.moment.common.upload.UploadUrlsKt;
import com.callelor.moment.home.HomeStringIds;

import kotlin.Unit;

import navigation.JoinUsKey;

public abstract class JoinUsScreenKt {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    // NavDisplayHost (Kotlin) calls this with its own composer, so it is not marked @Composable for the Kotlin compiler.
    public static final void JoinUsScreen(JoinUsKey route, Composer composer, final int changed, final int defaults) {
        String source;
        Composer startRestartGroup = composer.startRestartGroup(1490486797);
        // When bit 0 of defaults is set, dirty gets the static value 6 and the body replaces route
        // with null.
        int routeDefault = defaults & 1;
        int dirty = changed;
        if (routeDefault != 0) {
            dirty |= 6;
        } else if ((changed & 6) == 0) {
            dirty |= startRestartGroup.changed(route) ? 4 : 2;
        }
        // The body runs unless dirty & 3 equals 2, that is, unless the route is unchanged or
        // static and no force bit is set.
        if (startRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (routeDefault != 0) {
                route = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1490486797, dirty, -1, "com.callelor.moment.home.page.settings.cooperation.JoinUsScreen (JoinUsScreen.kt:14)");
            }
            // A null route or a null source gives the tracker an empty source string.
            PageTracker rememberPageTracker = PageTrackerKt.rememberPageTracker("join_us", (route == null || (source = route.getSource()) == null) ? "" : source, false, null, null, startRestartGroup, 6, 28);
            // A config value that is not a String fails this cast with ClassCastException.
            String str = (String) ConfigManager.getConfigValue("feedback", "join_us_qr");
            // Defaults mask 16 sets bit 4, which marks the fifth argument, the phone text, as
            // defaulted. QrCodeDisplayScreen therefore uses its own default rather than the null
            // passed here.
            MediaStoreSaver.QrCodeDisplayScreen(StringResources_androidKt.stringResource(HomeStringIds.home_settings_join_us, startRestartGroup, 0), StringResources_androidKt.stringResource(HomeStringIds.home_settings_join_subtitle, startRestartGroup, 0), UploadUrlsKt.toDownloadUrl(str), StringResources_androidKt.stringResource(HomeStringIds.home_settings_long_press_save, startRestartGroup, 0), null, rememberPageTracker, startRestartGroup, PageTracker.$stable << 15, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart scope receives the original route, changed and defaults, not dirty, so a
            // later run recomputes dirty from scratch.
            endRestartGroup.updateScope(new NavigationCommand(route, changed, defaults, 2));
        }
    }

    // Re-runs the screen when its restart scope is invalidated.
    private static final Unit recomposeJoinUsScreen(JoinUsKey route, int changed, int defaults, Composer composer, int ignored) {
        // changed | 1 sets the force bit, so a restart always runs the body instead of skipping
        // it.
        JoinUsScreen(route, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static Unit recompose(JoinUsKey route, int changed, int defaults, Composer composer, int ignored) {
        return recomposeJoinUsScreen(route, changed, defaults, composer, ignored);
    }
}
