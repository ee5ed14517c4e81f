/*
 * Returns the AppTheme primary color from a composable body, opening a replace group under its own
 * key and tracing the call only while tracing is active; otherwise it matches ThemeColorProvider.
 */
package app.zendario;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class TracedColorComposable  implements Function2 {
    public static final TracedColorComposable INSTANCE;

    // static init method
    static {
        INSTANCE = new TracedColorComposable();
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        Composer composer = (Composer) o;
        // The boxed int argument is unwrapped only for traceEventStart; the color read does not
        // use it.
        int p1 = ((Number) o2).intValue();
        composer.startReplaceGroup(-280213332);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-280213332, p1, -1, "com.callelor.moment.home.page.zendario.JalvaRio.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (JalvaRio.kt:1362)");
        }
        Color primaryColor = AppTheme.colors(composer, AppTheme.$stable).getPrimary();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // Returned after endReplaceGroup, so the group closes before the value leaves the method.
        return primaryColor;
    }
}
