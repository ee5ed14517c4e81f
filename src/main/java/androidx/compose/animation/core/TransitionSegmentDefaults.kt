/*
 * Returns true when a transition segment's initialState and targetState both equal the given
 * states, compared with ==; bbb delegates straight to b.
 */
package androidx.compose.animation.core

public abstract class TransitionSegmentDefaults {
    public companion object {
        @JvmStatic
        public fun b(segment: Transition.Segment<*>, initialState: Any?, targetState: Any?): Boolean =
            initialState == segment.initialState && targetState == segment.targetState
        @JvmStatic
        public fun bbb(segment: Transition.Segment<*>, initialState: Any?, targetState: Any?): Boolean =
            b(segment, initialState, targetState)
    }
}
