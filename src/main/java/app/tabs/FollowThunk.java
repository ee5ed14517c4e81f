/*
 * Binds a one-argument callback to a FollowType. When invoked, it hands both to a FollowTabPageKt
 * helper chosen by the selector.
 */
package app.tabs;

import com.callelor.moment.common.bean.user.FollowType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FollowThunk implements Function0 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final Function1 callback;

    public final FollowType followType;

    public FollowThunk(Function1 callback, FollowType followType, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.followType = followType;
    }

    @Override
    public final Object invoke() {
        // Selector 0 routes to invokeRetry and 1 to invokeLoadMore. Any other value, including
        // negative ones, routes to invokeRefresh.
        switch (this.selector) {
            case 0:
                return FollowTabPageKt.invokeRetry(this.callback, this.followType);
            case 1:
                return FollowTabPageKt.invokeLoadMore(this.callback, this.followType);
            default:
                return FollowTabPageKt.invokeRefresh(this.callback, this.followType);
        }
    }
}
