/*
 * Composable body that reads the primary color from AppTheme inside a replace group and returns
 * it, wrapping the read in trace start and end calls when tracing is on.
 */
package app.zendario;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class ThemeColorProvider
        implements Function2 {
    public static final ThemeColorProvider INSTANCE;

    // static init method
    static {
        INSTANCE = new ThemeColorProvider();
    }
    @Override
    public Object invoke(final Object o, final Object o2) {
        Composer composer = (Composer) o;
        int p1 = ((Number) o2).intValue();
        composer.startReplaceGroup(-1272246021);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1272246021, p1, -1, "com.callelor.moment.home.page.zendario.JalvaRio.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (JalvaRio.kt:2225)");
        }
        // The color is read before the group closes, so the theme lookup is recorded inside this
        // group.
        Color primaryColor = AppTheme.colors(composer, AppTheme.$stable).getPrimary();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closed only after traceEventEnd, keeping trace and group nesting in matching order.
        composer.endReplaceGroup();
        return primaryColor;
    }
}
