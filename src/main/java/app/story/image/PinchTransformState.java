/*
 * Begins a pinch transform on a story image. updateTransformOrigin notifies the selection function
 * in onSelected, records the start time, resets the base scale to 1, and sets the transform origin
 * to the touch point's fraction of the laid-out size. StoryPinchState owns the mutable base scale
 * and origin, and the size State is read at call time, so it reflects the latest layout.
 */
package app.story.image;

import android.os.SystemClock;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.TransformOrigin;
import androidx.compose.ui.graphics.TransformOriginKt;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import app.brinonex.FeedLayoutParam;

import feed.groupleave.StoryPinchState;
import feed.groupleave.StoryPinchStateKt;

import app.feed.callback.FeedTransformCallback;

public final class PinchTransformState implements FeedTransformCallback {
    public final State onSelected;
    public final StoryPinchState animatable;
    public final State sizeState;
    public final State offsetState;
    public final State originState;
    public final State alphaState;
    /**
     * Elapsed-realtime milliseconds of the last updateTransformOrigin call; 0 until the first
     * call.
     */
    public long startTime;

    public PinchTransformState(State onSelected, StoryPinchState storyPinchState, State sizeState, State offsetState, State originState, State alphaState) {
        this.onSelected = onSelected;
        this.animatable = storyPinchState;
        this.sizeState = sizeState;
        this.offsetState = offsetState;
        this.originState = originState;
        this.alphaState = alphaState;
    }

    /**
     * onSelected must hold a Function1 that accepts a Boolean; it is invoked with true before any
     * pinch state changes.
     */
    public final void updateTransformOrigin(long offsetEncodedNdcCenter) {
        ((Function1) this.onSelected.getValue()).invoke(Boolean.TRUE);
        // elapsedRealtime is monotonic, so durations measured from startTime are unaffected by
        // wall clock changes.
        startTime = SystemClock.elapsedRealtime();
        StoryPinchState animatable = this.animatable;
        // Resetting the base scale to 1 makes the new pinch start from the unscaled image.
        animatable.baseScale.setFloatValue(1.0f);
        MutableState mutableState = animatable.transformOrigin;
        // Example: a touch at x 540, y 960 on a 1080 by 1920 layout gives origin 0.5, 0.5, and a
        // touch at x 1200 is clamped to 1; with no size known yet, the origin falls back to the
        // centre.
        FeedLayoutParam feedLayoutParam = (FeedLayoutParam) this.sizeState.getValue();
        // The packed offset holds x in the high 32 bits and y in the low 32 bits.
        mutableState.setValue(feedLayoutParam != null ? StoryPinchStateKt.transformOriginOf(RangesKt.coerceIn(Float.intBitsToFloat((int) (offsetEncodedNdcCenter >> 32)) / feedLayoutParam.width, 0.0f, 1.0f), RangesKt.coerceIn(Float.intBitsToFloat((int) (offsetEncodedNdcCenter & 4294967295L)) / feedLayoutParam.height, 0.0f, 1.0f)) : StoryPinchStateKt.transformOriginOf(0.5f, 0.5f));
    }
}
