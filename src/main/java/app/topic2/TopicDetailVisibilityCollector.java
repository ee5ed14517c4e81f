/*
 * Reacts to a flow of visibility flags by asking StoryLoadHelper to load more topic content for
 * the owner when the current conditions allow. The two State objects are read on each emit, so
 * their latest values count, while enabled is fixed at construction.
 */
package app.topic2;

import androidx.compose.runtime.State;

import app.bridge.StoryLoadHelper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class TopicDetailVisibilityCollector implements FlowCollector {

    public final boolean enabled;
    public final TopicDetailViewModel owner;
    public final State expandedState;
    public final State loadingState;

    public TopicDetailVisibilityCollector(
            boolean enabled,
            TopicDetailViewModel owner,
            State expandedState,
            State loadingState) {
        this.enabled = enabled;
        this.owner = owner;
        this.expandedState = expandedState;
        this.loadingState = loadingState;
    }

    @Override
    public Object emit(Object visible, Continuation continuation) {
        // All four conditions must hold: visible true, expanded true, loading false and enabled
        // false; a null in either State throws NullPointerException on unboxing.
        if (((Boolean) visible).booleanValue()
                && ((Boolean) expandedState.getValue())
                && !((Boolean) loadingState.getValue())
                && !enabled) {
            StoryLoadHelper.loadMore(owner, false, 1, null);
        }
        return Unit.INSTANCE;
    }
}
