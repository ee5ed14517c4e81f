/*
 * Maps an input fraction through one of seven easing curves chosen by an integer fixed at
 * construction. Selectors 0 to 5 each name a curve function, and any other value uses the default
 * curve.
 */
package androidx.compose.animation.core;

public final class bbjn_2 implements Easing {
    public final int b;

    public bbjn_2(int i) {
        this.b = i;
    }

    @Override
    public final float transform(float f) {
        switch (this.b) {
            case 0:
                return EasingFunctionsKt.b(f);
            case 1:
                return EasingFunctionsKt.bbk(f);
            case 2:
                return EasingFunctionsKt.bc(f);
            case 3:
                return EasingFunctionsKt.bbb(f);
            case 4:
                return EasingFunctionsKt.bbjn(f);
            case 5:
                return EasingFunctionsKt.bbhc(f);
            default:
                return EasingKt.b(f);
        }
    }
}
