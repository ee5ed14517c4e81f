/*
 * Captures all twelve parameters of a call to one of two CarouselKt functions and makes the call
 * later, adding the Composer and unboxed Integer given at invoke time. The two constructors take
 * the same values. They differ only in whether the first float or the Modifier comes second in the
 * parameter list. Each constructor sets its own branch, so the parameter order a caller uses
 * decides which target runs.
 */
package androidx.compose.material3.carousel;

import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class bbhc_2 implements Function2 {
    // selects which lambda body this instance runs
    public final int b;
    public final CarouselState bbb;
    public final float bbjn;
    public final int bgw;
    public final int bh;
    public final Modifier bbhc;
    public final float bbk;
    public final TargetedFlingBehavior bc;
    public final boolean bct;
    public final float bcyj;
    public final float bd;
    public final PaddingValues bf;
    public final Function4 bgll;

    /**
     * Puts the Modifier second and sets branch 1, so invoke reaches CarouselKt.bhp. For example,
     * new bbhc_2(state, modifier, 8f, …) stores 8f in bbjn.
     */
    public bbhc_2(CarouselState carouselState, Modifier modifier, float f, float f2, TargetedFlingBehavior targetedFlingBehavior, boolean z, float f3, float f4, PaddingValues paddingValues, Function4 function4, int i, int i2) {
        this.b = 1;
        this.bbb = carouselState;
        this.bbhc = modifier;
        this.bbjn = f;
        this.bbk = f2;
        this.bc = targetedFlingBehavior;
        this.bct = z;
        this.bcyj = f3;
        this.bd = f4;
        this.bf = paddingValues;
        this.bgll = function4;
        this.bgw = i;
        this.bh = i2;
    }

    /**
     * Puts the float second and sets branch 0, so invoke reaches CarouselKt.bbb. The values land
     * in the same fields as with the other constructor.
     */
    public bbhc_2(CarouselState carouselState, float f, Modifier modifier, float f2, TargetedFlingBehavior targetedFlingBehavior, boolean z, float f3, float f4, PaddingValues paddingValues, Function4 function4, int i, int i2) {
        this.b = 0;
        this.bbb = carouselState;
        this.bbjn = f;
        this.bbhc = modifier;
        this.bbk = f2;
        this.bc = targetedFlingBehavior;
        this.bct = z;
        this.bcyj = f3;
        this.bd = f4;
        this.bf = paddingValues;
        this.bgll = function4;
        this.bgw = i;
        this.bh = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        switch (this.b) {
            case 0:
                // Both targets receive the fields in the same order, with the float ahead of the
                // Modifier, whichever constructor built the instance. A null Integer argument
                // throws NullPointerException when it is unboxed.
                result = CarouselKt.bbb(this.bbb, this.bbjn, this.bbhc, this.bbk, this.bc, this.bct, this.bcyj, this.bd, this.bf, this.bgll, this.bgw, this.bh, (Composer) obj, ((Integer) obj2).intValue());
                return result;
            default:
                result = CarouselKt.bhp(this.bbb, this.bbjn, this.bbhc, this.bbk, this.bc, this.bct, this.bcyj, this.bd, this.bf, this.bgll, this.bgw, this.bh, (Composer) obj, ((Integer) obj2).intValue());
                return result;
        }
    }
}
