/*
 * Wraps two KeylinesKt functions as Function1 callbacks over a KeylineListScope, capturing two
 * floats and an Arrangement. Branch 0 calls b and any other number calls bbb, each receiving the
 * floats on either side of the arrangement in constructor order. A scope argument of any other
 * type throws ClassCastException.
 */
package androidx.compose.material3.carousel;

import kotlin.jvm.functions.Function1;

public final class bhwp_2 implements Function1 {
    // selects which lambda body this instance runs
    public final int b;
    public final float bbb;
    public final Arrangement bbhc;
    public final float bbjn;

    public bhwp_2(float f, Arrangement arrangement, float f2, int i) {
        this.b = i;
        this.bbb = f;
        this.bbhc = arrangement;
        this.bbjn = f2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result;
        switch (this.b) {
            case 0:
                result = KeylinesKt.b(this.bbb, this.bbhc, this.bbjn, (KeylineListScope) obj);
                return result;
            default:
                result = KeylinesKt.bbb(this.bbb, this.bbhc, this.bbjn, (KeylineListScope) obj);
                return result;
        }
    }
}
