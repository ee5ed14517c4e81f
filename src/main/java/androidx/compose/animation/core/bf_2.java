/*
 * Forwards a Long passed at call time, unboxed to a long, to one of two SeekableTransitionState
 * helpers together with the captured state. Selector 0 picks bbhc, and any other value picks bbb.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class bf_2 implements Function1 {
    public final int b;
    public final SeekableTransitionState bbb;

    public bf_2(SeekableTransitionState seekableTransitionState, int i) {
        this.b = i;
        this.bbb = seekableTransitionState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                // A null or non-Long argument throws before any state helper is reached, and the
                // same holds in the default case.
                long longValue = ((Long) obj).longValue();
                return SeekableTransitionState.bbhc(this.bbb, longValue);
            default:
                long longValue2 = ((Long) obj).longValue();
                return SeekableTransitionState.bbb(this.bbb, longValue2);
        }
    }
}
