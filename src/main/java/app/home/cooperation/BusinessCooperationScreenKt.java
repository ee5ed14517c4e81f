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

import navigation.BusinessCooperationKey;

public abstract class BusinessCooperationScreenKt {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    // NavDisplayHost (Kotlin) calls this with its own composer, so it is not marked @Composable for the Kotlin compiler.
    public static final void BusinessCooperationScreen(BusinessCooperationKey route, Composer composer, final int changed, final int defaults) {
        String source;
        String phoneText;
        Composer startRestartGroup = composer.startRestartGroup(1648797288);
        // Bit 0 of defaults means the caller left route out; the body then uses null whatever was
        // passed in.
        int routeDefault = defaults & 1;
        int dirty = changed;
        // A defaulted route is marked static (6). Otherwise, when the caller's flags leave the
        // route uncertain, an equality check adds 4 (different) or 2 (same). For example, changed
        // = 0 with an equal route gives dirty = 2.
        if (routeDefault != 0) {
            dirty |= 6;
        } else if ((changed & 6) == 0) {
            dirty |= startRestartGroup.changed(route) ? 4 : 2;
        }
        // (dirty & 3) != 2 is false only when the route is same or static and force bit 0 is
        // clear, as with dirty 2 or 6; then the runtime may skip the body. Dirty 4 gives 0, so the
        // body runs.
        if (startRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (routeDefault != 0) {
                route = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1648797288, dirty, -1, "com.callelor.moment.home.page.settings.cooperation.BusinessCooperationScreen (BusinessCooperationScreen.kt:14)");
            }
            // A null route and a route with a null source both tag the tracker with an empty
            // source string.
            PageTracker rememberPageTracker = PageTrackerKt.rememberPageTracker("business_cooperation", (route == null || (source = route.getSource()) == null) ? "" : source, false, null, null, startRestartGroup, 6, 28);
            // Both config values are cast to String, so a value of another type throws
            // ClassCastException here.
            String str = (String) ConfigManager.getConfigValue("feedback", "business_qr");
            String str2 = (String) ConfigManager.getConfigValue("feedback", "business_phone");
            Composer composer2 = startRestartGroup;
            String stringResource = StringResources_androidKt.stringResource(HomeStringIds.home_settings_business, composer2, 0);
            String stringResource2 = StringResources_androidKt.stringResource(HomeStringIds.home_settings_business_subtitle, composer2, 0);
            String downloadUrl = UploadUrlsKt.toDownloadUrl(str);
            String stringResource3 = StringResources_androidKt.stringResource(HomeStringIds.home_settings_long_press_save, composer2, 0);
            // The two branches open replace groups with different keys, so the composer keeps
            // separate slots for the page with a phone line and without one when the config value
            // appears or disappears. stringResource for the phone format is called only in the
            // non-null branch.
            if (str2 == null) {
                composer2.startReplaceGroup(2074700154);
                phoneText = null;
            } else {
                composer2.startReplaceGroup(2074700155);
                phoneText = StringResources_androidKt.stringResource(HomeStringIds.home_settings_phone_format, new Object[]{str2}, composer2, 0);
            }
            Composer composer3 = composer2;
            // Closes whichever replace group the branch above opened; leaving it open would
            // unbalance the composer's groups.
            composer3.endReplaceGroup();
            MediaStoreSaver.QrCodeDisplayScreen(stringResource, stringResource2, downloadUrl, stringResource3, phoneText, rememberPageTracker, composer3, PageTracker.$stable << 15, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // A null result means there is no restart scope to update. Otherwise the scope gets a
        // NavigationCommand built from the original route, changed and defaults rather than dirty,
        // which are the same three values recompose takes.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new NavigationCommand(route, changed, defaults, 1));
        }
    }

    // Re-runs the screen when its restart scope is invalidated.
    private static final Unit recomposeBusinessCooperationScreen(BusinessCooperationKey route, int changed, int defaults, Composer composer, int ignored) {
        // ORing in 1 sets the force bit, so the (dirty & 3) != 2 test passes and the body runs
        // even when the route compares as unchanged.
        BusinessCooperationScreen(route, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static Unit recompose(BusinessCooperationKey route, int changed, int defaults, Composer composer, int ignored) {
        return recomposeBusinessCooperationScreen(route, changed, defaults, composer, ignored);
    }
}
