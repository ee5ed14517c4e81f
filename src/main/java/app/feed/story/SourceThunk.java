/*
 * Binds a SingleFeedViewModel into a no-argument function: selector 0 calls refreshStories, any
 * other value calls requestFeed, and the call's result is returned.
 */
package app.feed.story;

import kotlin.jvm.functions.Function0;

public final class SourceThunk implements Function0 {
    public final int selector;
    public final SingleFeedViewModel owner;

    public SourceThunk(SingleFeedViewModel singleFeedViewModel, int i) {
        this.selector = i;
        this.owner = singleFeedViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 gets its own branch; 1 and 5, for example, both lead to requestFeed.
        switch (this.selector) {
            case 0:
                return SingleFeedScreenKt.refreshStories(this.owner);
            default:
                return SingleFeedScreenKt.requestFeed(this.owner);
        }
    }
}
