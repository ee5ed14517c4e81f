/*
 * Wraps a PagerState as a Function0 that returns its current page index. All three kind branches
 * call PagerPageCollector.currentPageOf on the same state, so kind has no effect on the result.
 */
package app.dubbing.tabs;

import androidx.compose.foundation.pager.PagerState;

import kotlin.jvm.functions.Function0;

public final class PagerPageLambda implements Function0 {
    public final int kind;
    public final PagerState pagerState;

    public PagerPageLambda(PagerState state, int i) {
        this.kind = i;
        this.pagerState = state;
    }

    @Override
    public final Object invoke() {
        int pageIndex;
        switch (kind) {
            case 0:
                pageIndex = PagerPageCollector.currentPageOf(pagerState);
                break;
            case 1:
                pageIndex = app.dubbing.tabs.PagerPageCollector.currentPageOf(pagerState);
                break;
            default:
                pageIndex = app.dubbing.tabs.PagerPageCollector.currentPageOf(pagerState);
                break;
        }
        // The int is boxed to an Integer because invoke returns Object.
        return pageIndex;
    }
}
