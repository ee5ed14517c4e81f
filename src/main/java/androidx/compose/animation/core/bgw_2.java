/*
 * Holds one of two calls on a captured AnimationState. Selector 0 picks SuspendAnimationKt.bbjn,
 * and any other value, such as 1, picks bf.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class bgw_2 implements Function0 {
    public final int b;
    public final AnimationState bbb;

    public bgw_2(int i, AnimationState animationState) {
        this.b = i;
        this.bbb = animationState;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SuspendAnimationKt.bbjn(this.bbb);
            default:
                return SuspendAnimationKt.bf(this.bbb);
        }
    }
}
