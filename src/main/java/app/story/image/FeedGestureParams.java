/*
 * Holder implementing FeedContext that bundles four Compose State handles (scale, origin, alpha
 * and size) as final fields, so they travel as one object.
 */
package app.story.image;

import androidx.compose.runtime.State;

import app.feed.callback.FeedContext;

public final class FeedGestureParams implements FeedContext {
    public final State scaleState;
    public final State originState;
    public final State alphaState;
    public final State sizeState;

    public FeedGestureParams(State scaleState, State originState, State alphaState, State sizeState) {
        this.scaleState = scaleState;
        this.originState = originState;
        this.alphaState = alphaState;
        this.sizeState = sizeState;
    }
}
