/*
 * A stateless composable lambda that opens and closes an empty replace group and returns null. It
 * fills a content slot that draws nothing.
 */
package zendario.velronix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class EditPanelNullComposable implements Function2 {
    public static final EditPanelNullComposable INSTANCE = new EditPanelNullComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // The group is started and ended even though it has no content, so the composer sees the
        // same group structure on every call.
        composer.startReplaceGroup(2067753545);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2067753545, i, -1, "com.callelor.moment.home.page.zendario.velronix.QaEditPanel.<anonymous>.<anonymous>.<anonymous> (QaEditPanel.kt:137)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The null result is what the caller receives in place of any content.
        return null;
    }
}
