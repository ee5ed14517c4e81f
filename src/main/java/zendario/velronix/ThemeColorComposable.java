/*
 * A stateless composable lambda, used through its single INSTANCE, that returns the current
 * theme's surface color, read inside its own replace group on the screen.
 */
package zendario.velronix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class ThemeColorComposable implements Function2 {
    public static final ThemeColorComposable INSTANCE = new ThemeColorComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // This fixed key must differ from the keys of neighbouring groups so the composer can
        // match this group across recompositions.
        composer.startReplaceGroup(-1023892342);
        // The trace calls are guarded by the same check at start and end, so a trace is never left
        // open.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1023892342, i, -1, "com.callelor.moment.home.page.zendario.velronix.VelroNixScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VelroNixScreen.kt:390)");
        }
        AppTheme appTheme = AppTheme.INSTANCE;
        int stable = AppTheme.$stable;
        appTheme.getClass();
        // The color comes from the theme active in this composition, so it updates when that theme
        // changes.
        Color colorSurface = AppTheme.colors(composer, stable).getSurface();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The group is closed before returning, so the composer's group stack is balanced when the
        // caller gets the color.
        return colorSurface;
    }
}
