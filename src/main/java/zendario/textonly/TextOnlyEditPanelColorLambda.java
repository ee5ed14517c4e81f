/*
 * Gives the edit panel its text colour: invoke resolves AppTheme's primary text colour for the
 * current composer and returns it, through one shared INSTANCE.
 */
package zendario.textonly;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class TextOnlyEditPanelColorLambda implements Function2 {
    public static final TextOnlyEditPanelColorLambda INSTANCE = new TextOnlyEditPanelColorLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Read only to feed the trace event.
        int intValue = ((Number) changedArg).intValue();
        // Opens a replace group that endReplaceGroup closes right before the return; the trace end
        // is guarded by the same isTraceInProgress check as the start.
        composer.startReplaceGroup(420971404);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(420971404, intValue, -1, "com.callelor.moment.home.page.zendario.textonly.TextOnlyEditPanel.<anonymous>.<anonymous>.<anonymous> (TextOnlyEditPanel.kt:79)");
        }
        AppTheme appTheme = AppTheme.INSTANCE;
        int stable = AppTheme.$stable;
        appTheme.getClass();
        Color primaryText = AppTheme.getColors(composer, stable).getPrimaryText();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return primaryText;
    }
}
