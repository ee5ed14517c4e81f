/*
 * A stateless composable lambda, used through its single INSTANCE, that reads the theme's surface
 * color inside its own replace group and returns it.
 */
package zendario.velronix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class EditPanelColorComposable implements Function2 {
    public static final EditPanelColorComposable INSTANCE = new EditPanelColorComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // The start and end group calls must stay paired on every path. The fixed key identifies
        // this group from one recomposition to the next.
        composer.startReplaceGroup(-34075000);
        // Trace events are emitted only while a trace is running. The end call uses the same
        // check, so every begin has a matching end.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-34075000, i, -1, "com.callelor.moment.home.page.zendario.velronix.QaEditPanel.<anonymous>.<anonymous>.<anonymous> (QaEditPanel.kt:136)");
        }
        AppTheme appTheme = AppTheme.INSTANCE;
        int stable = AppTheme.$stable;
        appTheme.getClass();
        // The colors are looked up through the composer, so the result follows whatever theme is
        // active at this point in composition.
        Color colorSurface = AppTheme.colors(composer, stable).getSurface();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return colorSurface;
    }
}
