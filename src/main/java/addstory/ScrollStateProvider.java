/*
 * Zero-argument reader over one ScrollState, where branch picks the helper to call. 0 calls
 * ScrollValueObserver.scrollValueOf, 1 calls ScrollStateCollector3.readScrollValue, 2 calls
 * ScrollPositionCollector.readScrollValue, and any other value calls
 * OverviewStoryViewKt.isScrolled. The state is captured at construction and read only when invoke
 * runs.
 */
package addstory;

import androidx.compose.foundation.ScrollState;

import app.aichat.ScrollStateCollector3;
import app.zendario.enrich.OverviewStoryViewKt;
import app.zendario.enrich.ScrollPositionCollector;

import kotlin.jvm.functions.Function0;

public final class ScrollStateProvider implements Function0 {
    public final int branch;
    public final ScrollState scrollState;

    public ScrollStateProvider(ScrollState scrollState, int branch) {
        this.branch = branch;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                return ScrollValueObserver.scrollValueOf(this.scrollState);
            case 1:
                return ScrollStateCollector3.readScrollValue(this.scrollState);
            case 2:
                return ScrollPositionCollector.readScrollValue(this.scrollState);
            default:
                return OverviewStoryViewKt.isScrolled(this.scrollState);
        }
    }
}
