/*
 * A stateless composable lambda, used through its single INSTANCE, that wraps an empty replace
 * group and returns null so that a content slot on the screen draws nothing.
 */
package zendario.velronix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class NullComposable implements Function2 {
    public static final NullComposable INSTANCE = new NullComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // The group is started and ended on every call even with nothing inside, keeping the
        // composer's group structure consistent between recompositions.
        composer.startReplaceGroup(2143698409);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2143698409, i, -1, "com.callelor.moment.home.page.zendario.velronix.VelroNixScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VelroNixScreen.kt:391)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // Returning null gives the caller no content value to use.
        return null;
    }
}
