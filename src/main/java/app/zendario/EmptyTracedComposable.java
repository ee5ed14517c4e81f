/*
 * Same empty composable body as EmptyComposable with its own group key and trace label: a replace
 * group opened and closed around an optional trace pair, returning null.
 */
package app.zendario;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class EmptyTracedComposable implements Function2 {
    public static final EmptyTracedComposable INSTANCE;

    // static init method
    static {
        // The class has no fields, so the shared instance behaves the same on every call.
        INSTANCE = new EmptyTracedComposable();
    }

    public EmptyTracedComposable() {
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        Composer composer = (Composer) o;
        int p1 = ((Number) o2).intValue();
        composer.startReplaceGroup(-2079537781);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2079537781, p1, -1, "com.callelor.moment.home.page.zendario.JalvaRio.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (JalvaRio.kt:1363)");
        }
        // Checked again so the end call follows the same tracing test as the start.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return null;
    }
}
