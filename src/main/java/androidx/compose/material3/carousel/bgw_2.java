/*
 * Waits until it is invoked before using its captured CarouselPageSize. Branch 0 passes the page
 * size to the helper on CarouselKt$Carousel$2, and any other number passes it to the helper on
 * CarouselKt$Carousel$4. The helper's result is returned unchanged.
 */
package androidx.compose.material3.carousel;

import kotlin.jvm.functions.Function0;

public final class bgw_2 implements Function0 {
    // selects which lambda body this instance runs
    public final int b;
    public final CarouselPageSize bbb;

    public bgw_2(CarouselPageSize carouselPageSize, int i) {
        this.b = i;
        this.bbb = carouselPageSize;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object result;
        switch (this.b) {
            case 0:
                result = CarouselKt$Carousel$2.b(this.bbb);
                return result;
            default:
                result = CarouselKt$Carousel$4.b(this.bbb);
                return result;
        }
    }
}
