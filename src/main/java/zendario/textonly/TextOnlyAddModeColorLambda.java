/*
 * Returns the current AppTheme's primary text colour from a composable two-argument lambda, shared
 * through the stateless INSTANCE.
 */
package zendario.textonly;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class TextOnlyAddModeColorLambda implements Function2 {
    public static final TextOnlyAddModeColorLambda INSTANCE = new TextOnlyAddModeColorLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The changed flags are used here only for the trace event.
        int intValue = ((Number) changedArg).intValue();
        // This replace group is closed by endReplaceGroup just before the return, and the trace
        // end runs only when a trace is in progress, matching the start.
        composer.startReplaceGroup(1481615001);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1481615001, intValue, -1, "com.callelor.moment.home.page.zendario.textonly.TextOnlyAddModeContent.<anonymous>.<anonymous>.<anonymous> (TextOnlyAddModeContent.kt:142)");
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
