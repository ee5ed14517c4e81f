/*
 * Binds a StoryListViewModel into a no-argument function whose action depends on selector: 0 calls
 * onBackClicked, 1 calls onLoadMoreStories, 2 calls refreshStories, and anything else calls
 * onLoadMoreRequested.
 */
package app.storylist;

import kotlin.jvm.functions.Function0;

public final class ProviderThunk implements Function0 {
    public final int selector;
    public final StoryListViewModel owner;

    public ProviderThunk(StoryListViewModel storyListViewModel, int i) {
        this.selector = i;
        this.owner = storyListViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every value outside 0 to 2, negatives included, goes to onLoadMoreRequested, so 3 and -1
        // act the same.
        switch (this.selector) {
            case 0:
                return StoryListScreenKt.onBackClicked(this.owner);
            case 1:
                return StoryListScreenKt.onLoadMoreStories(this.owner);
            case 2:
                return StoryListScreenKt.refreshStories(this.owner);
            default:
                return StoryListScreenKt.onLoadMoreRequested(this.owner);
        }
    }
}
