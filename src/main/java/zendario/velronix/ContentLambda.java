/*
 * Stores the page-indicator arguments so that renderPageIndicatorDots can serve as a two-argument
 * composable callback. invoke receives the Composer and an int from the caller and passes both on
 * after the five stored values.
 */
package zendario.velronix;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final int flags;
    public final Modifier modifier;
    public final int arg;
    public final int changed;

    public ContentLambda(int kind, int flags, int arg, int changed, Modifier modifier) {
        this.kind = kind;
        this.flags = flags;
        this.modifier = modifier;
        this.arg = arg;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Unboxing through Integer throws ClassCastException for any other Number type and
        // NullPointerException for null.
        int value = (Integer) p2;
        return VelroNixScreenKt.renderPageIndicatorDots(this.kind, this.flags, this.modifier, this.arg, this.changed, composer, value);
    }
}
