/*
 * Wraps a FriendsViewModel as a no-argument function. invoke() passes it to one of seven static
 * calls, picked by the selector fixed at construction, and hands back whatever that call returns.
 */
package app.friends;

import kotlin.jvm.functions.Function0;

public final class ActionThunk implements Function0 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final FriendsViewModel owner;

    public ActionThunk(FriendsViewModel friendsViewModel, int selector) {
        this.selector = selector;
        this.owner = friendsViewModel;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 5 each map to a FriendsScreenKt call. Any other value, not just 6, falls
        // to the default and calls FriendsViewModel.isInitializing.
        switch (this.selector) {
            case 0:
                return FriendsScreenKt.dismissGuideOverlay(this.owner);
            case 1:
                return FriendsScreenKt.loadPullFeed(this.owner);
            case 2:
                return FriendsScreenKt.resetUiFlags(this.owner);
            case 3:
                return FriendsScreenKt.loadPullFeedInner(this.owner);
            case 4:
                return FriendsScreenKt.resetFeedCache(this.owner);
            case 5:
                return FriendsScreenKt.consumeViewModel(this.owner);
            default:
                return FriendsViewModel.isInitializing(this.owner);
        }
    }
}
