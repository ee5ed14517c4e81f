/*
 * Supplies a composable lambda that renders nothing and returns null, shared through the stateless
 * INSTANCE. invoke only opens and closes a replace group, with trace start and end while tracing
 * is on.
 */
package zendario.textonly;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class TextOnlyAddModeEmptyLambda implements Function2 {
    public static final TextOnlyAddModeEmptyLambda INSTANCE = new TextOnlyAddModeEmptyLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // This group must stay paired with endReplaceGroup below, even though nothing is emitted
        // inside it.
        composer.startReplaceGroup(-1521881672);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1521881672, intValue, -1, "com.callelor.moment.home.page.zendario.textonly.TextOnlyAddModeContent.<anonymous>.<anonymous>.<anonymous> (TextOnlyAddModeContent.kt:143)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return null;
    }
}
