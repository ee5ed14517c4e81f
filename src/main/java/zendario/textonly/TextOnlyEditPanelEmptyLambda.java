/*
 * An empty composable lambda for the edit panel, shared as INSTANCE. It brackets no content in a
 * replace group, records trace events only while tracing and returns null.
 */
package zendario.textonly;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class TextOnlyEditPanelEmptyLambda implements Function2 {
    public static final TextOnlyEditPanelEmptyLambda INSTANCE = new TextOnlyEditPanelEmptyLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // No UI is emitted between this start and the endReplaceGroup below, but the two calls
        // have to stay paired.
        composer.startReplaceGroup(1153146859);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1153146859, intValue, -1, "com.callelor.moment.home.page.zendario.textonly.TextOnlyEditPanel.<anonymous>.<anonymous>.<anonymous> (TextOnlyEditPanel.kt:80)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return null;
    }
}
