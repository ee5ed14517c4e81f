package zenrobex;

import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function4;

import points.PointsDetailOverlayKt;

/**
 * Pager page renderer bound to a State, with kind choosing the ZenroBex pager page or the points
 * detail page.
 */
public final class PagerContentAdapter implements Function4 {
    public final int kind;
    public final State state;

    public PagerContentAdapter(State state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int i = this.kind;
        PagerScope pagerScope = (PagerScope) obj;
        // Both integer arguments are unboxed, so a null value throws NullPointerException before
        // any rendering.
        int intValue = (Integer) obj2;
        Composer composer = (Composer) obj3;
        int intValue2 = (Integer) obj4;
        // Kind 0 renders the ZenroBex page; any other kind renders a points page with the same
        // scope, page index, composer and int argument.
        switch (i) {
            case 0:
                return ZenroBexKt.renderPagerPage(this.state, pagerScope, intValue, composer, intValue2);
            default:
                return PointsDetailOverlayKt.renderPointPage(this.state, pagerScope, intValue, composer, intValue2);
        }
    }
}
