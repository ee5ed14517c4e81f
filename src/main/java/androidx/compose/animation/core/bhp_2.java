/*
 * Holds one of two calls on a captured Transition, with the selector given after the transition.
 * Selector 0 calls Transition.bbhc, and any other value calls Transition.bbjn.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class bhp_2 implements Function0 {
    public final int b;
    public final Transition bbb;

    public bhp_2(Transition transition, int i) {
        this.b = i;
        this.bbb = transition;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return Transition.bbhc(this.bbb);
            default:
                return Transition.bbjn(this.bbb);
        }
    }
}
