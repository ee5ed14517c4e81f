/*
 * Composable body that opens a replace group, records trace start and end when tracing is on, and
 * closes the group without emitting anything, returning null.
 */
package app.zendario;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class EmptyComposable
        implements Function2 {
    public static final EmptyComposable INSTANCE;

    // static init method
    static {
        INSTANCE = new EmptyComposable();
    }

    public EmptyComposable() {
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        Composer composer = (Composer) o;
        // The second argument arrives boxed as a Number and is unwrapped only to feed the trace
        // call.
        int p1 = ((Number) o2).intValue();
        composer.startReplaceGroup(-398710374);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-398710374, p1, -1, "com.callelor.moment.home.page.zendario.JalvaRio.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (JalvaRio.kt:2226)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Must match startReplaceGroup above so the composer's group nesting stays balanced.
        composer.endReplaceGroup();
        return null;
    }
}
