/*
 * Turns a SingleFeedViewModel into a one-argument function. With selector 0 it passes a Pair to
 * onStoryUpdated; with any other value it passes a UserSessionParam to navigateTo.
 */
package app.feed.story;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import app.bridge.UserSessionParam;

public final class ResultMapper implements Function1 {
    public final int selector;
    public final SingleFeedViewModel owner;

    public ResultMapper(SingleFeedViewModel singleFeedViewModel, int i) {
        this.selector = i;
        this.owner = singleFeedViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // The argument is cast without a check, so a value of the wrong type throws
                // ClassCastException.
                return SingleFeedScreenKt.onStoryUpdated(this.owner, (Pair) obj);
            default:
                return SingleFeedScreenKt.navigateTo(this.owner, (UserSessionParam) obj);
        }
    }
}
