/*
 * Wraps a captured function and, when invoked with one argument, passes both to one of two
 * helpers. Selector 0 casts the function to Function2 and the argument to AnimationScope; any
 * other selector casts them to Function1 and Long.
 */
package androidx.compose.animation.core;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class bhh_2 implements Function1 {
    public final int b;
    public final Function bbb;

    public bhh_2(Function function, int i) {
        this.b = i;
        this.bbb = function;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return SuspendAnimationKt.bcyj((Function2) this.bbb, (AnimationScope) obj);
            default:
                return SuspendAnimationKt.bbk((Function1) this.bbb, (Long) obj);
        }
    }
}
