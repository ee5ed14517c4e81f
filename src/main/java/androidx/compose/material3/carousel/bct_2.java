/*
 * Binds a Density and a float to CarouselKt.bgw, making it a two-argument function of boxed
 * Floats. Both arguments are unboxed before the call, so a null or a non-Float argument fails
 * before bgw runs.
 */
package androidx.compose.material3.carousel;

import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function2;

public final class bct_2 implements Function2 {
    public final Density b;
    public final float bbb;

    public bct_2(float f, Density density) {
        this.b = density;
        this.bbb = f;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        result = CarouselKt.bgw(this.b, this.bbb, ((Float) obj).floatValue(), ((Float) obj2).floatValue());
        return result;
    }
}
