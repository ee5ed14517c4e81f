/*
 * Serves two three-argument callbacks. Branch 0 forwards a MeasureScope, a Measurable and
 * Constraints to CarouselKt, together with captured carousel state, a Function0, an int, draw info
 * and a shape. Branch 1 forwards a BoxScope, a Composer and an unboxed Integer to BoxItemHelpers,
 * together with two captured Strings, two Function0 values and an int. Each constructor sets its
 * own branch, so the stored types match the casts in invoke.
 */
package androidx.compose.material3.carousel;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import zendario.dialog.BoxItemHelpers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class bd_2 implements Function3 {
    // selects which lambda body this instance runs
    public final int b;
    public final Object bbjn;
    public final Function0 bbb;
    public final int bbhc;
    public final Object bbk;
    public final Object bc;

    public bd_2(Function0 function0, CarouselState carouselState, int i, CarouselItemDrawInfoImpl carouselItemDrawInfoImpl, Shape shape) {
        this.b = 0;
        this.bbb = function0;
        this.bbjn = carouselState;
        this.bbhc = i;
        this.bbk = carouselItemDrawInfoImpl;
        this.bc = shape;
    }

    /**
     * Reuses the Object slots for Strings: bbjn holds the first String, bbk the second, and bc the
     * second Function0.
     */
    public bd_2(String str, Function0 function0, int i, String str2, Function0 function02) {
        this.b = 1;
        this.bbjn = str;
        this.bbb = function0;
        this.bbhc = i;
        this.bbk = str2;
        this.bc = function02;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Object result;
        switch (this.b) {
            case 0:
                result = CarouselKt.bbjn(this.bbb, (CarouselState) this.bbjn, this.bbhc, (CarouselItemDrawInfoImpl) this.bbk, (Shape) this.bc, (MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
                return result;
            default:
                result = BoxItemHelpers.boxItemContent((String) this.bbjn, this.bbb, this.bbhc, (String) this.bbk, (Function0) this.bc, (BoxScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
        }
    }
}
