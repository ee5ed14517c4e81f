/*
 * No-argument callback bound to a StorySwipeNavigator: mode 0 calls StoryImageCardKt.onTapNext,
 * and any other mode calls onTapPrevious.
 */
package app.story.image;

import kotlin.jvm.functions.Function0;

public final class ScrollFunction implements Function0 {
    /**
     * Passed to whichever tap handler mode selects.
     */
    public final StorySwipeNavigator pointerState;

    public final int mode;

    public ScrollFunction(StorySwipeNavigator navigator, int mode) {
        this.mode = mode;
        this.pointerState = navigator;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return StoryImageCardKt.onTapNext(pointerState);
            default:
                return StoryImageCardKt.onTapPrevious(pointerState);
        }
    }
}
