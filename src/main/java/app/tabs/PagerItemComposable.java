/*
 * Captures a list of items, an index, a PagerState, a click callback and an int seed. It replays
 * them into one of two PagerItemContentKt render functions when invoked with a Composer and an
 * Integer.
 */
package app.tabs;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PagerItemComposable implements Function2 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final List items;

    public final int index;

    public final PagerState pagerState;

    public final Function1 onClick;

    public final int seed;

    /**
     * Selector 0 picks renderPagerItem and any other value picks renderPagerItemVariant. The list
     * is stored by reference, so changes to it made before invoke() are what the render sees.
     */
    public PagerItemComposable(List items, int index, PagerState pagerState, Function1 onClick, int seed, int selector) {
        this.selector = selector;
        this.items = items;
        this.index = index;
        this.pagerState = pagerState;
        this.onClick = onClick;
        this.seed = seed;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) obj;
                // Both branches cast the Composer and unbox the Integer the same way and pass them
                // after the five stored fields.
                int intValue = ((Integer) changed).intValue();
                return PagerItemContentKt.renderPagerItem(this.items, this.index, this.pagerState, this.onClick, this.seed, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) changed).intValue();
                return PagerItemContentKt.renderPagerItemVariant(this.items, this.index, this.pagerState, this.onClick, this.seed, composer2, intValue2);
        }
    }
}
