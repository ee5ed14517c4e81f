/*
 * Produces an int from a captured List each time it is invoked: CarouselPagerState.bc for branch
 * 0, or CarouselState.bbb for any other number. The int is boxed as an Integer because Function0
 * must return an Object.
 */
package androidx.compose.material3.carousel;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class bh_2 implements Function0 {
    // selects which lambda body this instance runs
    public final int b;
    public final List bbb;

    public bh_2(List list, int i) {
        this.b = i;
        this.bbb = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int count;
        switch (this.b) {
            case 0:
                count = CarouselPagerState.bc(this.bbb);
                return Integer.valueOf(count);
            default:
                count = CarouselState.bbb(this.bbb);
                return Integer.valueOf(count);
        }
    }
}
