/*
 * Captures a Density, carousel state and three floats, and presents one of two CarouselKt
 * functions as a Function2 over two boxed Floats. Branch 0 calls bd and any other number calls
 * bhh, each with the same seven arguments in the same order.
 */
package androidx.compose.material3.carousel;

import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function2;

public final class bf_2 implements Function2 {
    // selects which lambda body this instance runs
    public final int b;
    public final Density bbb;
    public final float bbhc;
    public final CarouselState bbjn;
    public final float bbk;
    public final float bc;

    public bf_2(Density density, float f, CarouselState carouselState, float f2, float f3, int i) {
        this.b = i;
        this.bbb = density;
        this.bbhc = f;
        this.bbjn = carouselState;
        this.bbk = f2;
        this.bc = f3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        switch (this.b) {
            case 0:
                // Both Float arguments are unboxed before the call, so a null argument throws
                // NullPointerException, while the captured values are passed exactly as stored.
                result = CarouselKt.bd(this.bbb, this.bbhc, this.bbjn, this.bbk, this.bc, ((Float) obj).floatValue(), ((Float) obj2).floatValue());
                return result;
            default:
                result = CarouselKt.bhh(this.bbb, this.bbhc, this.bbjn, this.bbk, this.bc, ((Float) obj).floatValue(), ((Float) obj2).floatValue());
                return result;
        }
    }
}
