/*
 * Lets a list of at least four items be dragged past its end along x, recording the excess in
 * overscrollOffset up to maxOverscroll. When the limit is reached, the connection raises
 * isOverscrolling and fires one long-press haptic. onPostScroll takes leftover negative-x user
 * drag once listState cannot scroll forward, and onPreScroll then spends positive-x drag shrinking
 * that offset before the list gets any of it. Both methods read and write the same two state
 * objects, which the creator also holds, through TopicCardKt helpers.
 */
package app.home.topic;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.input.nestedscroll.NestedScrollSource;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;

public final class TopicCardNestedScroll implements NestedScrollConnection {

	public final List items;
	/**
	 * Upper bound for overscrollOffset; reaching it is what sets isOverscrolling.
	 */
	public final float maxOverscroll;
	public final MutableFloatState overscrollOffset;
	public final MutableState isOverscrolling;
	public final LazyListState listState;
	public final HapticFeedback haptics;

	public TopicCardNestedScroll(List items, float maxOverscroll, MutableFloatState overscrollOffset, MutableState isOverscrolling, LazyListState listState, HapticFeedback haptics) {
		this.items = items;
		this.maxOverscroll = maxOverscroll;
		this.overscrollOffset = overscrollOffset;
		this.isOverscrolling = isOverscrolling;
		this.listState = listState;
		this.haptics = haptics;
	}

	@Override
	public final Object onPostFling_RZ2iAVY(long consumed, long available, Continuation continuation) {
		return androidx.compose.ui.input.nestedscroll.b_2.b(this, consumed, available, continuation);
	}

	// Accumulates horizontal user overscroll past the end of the list, up to maxOverscroll.
	@Override
	public final long onPostScroll_DzOQY0M(long consumed, long available, int source) {
		// Lists with fewer than four items, and deltas from any source other than user input such
		// as flings, get no overscroll and consume nothing.
		if (this.items.size() >= 4 && NestedScrollSource.equals_impl0(source, NestedScrollSource.Companion.getUserInput_WNlRxjI())) {
			if (!this.listState.getCanScrollForward()) {
				// A packed Offset keeps x as float bits in its high 32 bits, so shifting right by
				// 32 extracts the x component.
				float x = Float.intBitsToFloat((int) (available >> 32));
				if (x < 0.0f) {
					MutableFloatState mutableFloatState = this.overscrollOffset;
					// Worked example with offset 10, limit 40 and x -15: the new offset is 25. A
					// further x of -20 gives 45, which is capped to 40 and reaches the limit.
					float offset = TopicCardKt.TopicCard$lambda$6$4(mutableFloatState) + -x;
					float limit = this.maxOverscroll;
					TopicCardKt.TopicCard$lambda$6$5(mutableFloatState, RangesKt.coerceAtMost(offset, limit));
					if (TopicCardKt.TopicCard$lambda$6$4(mutableFloatState) >= limit) {
						MutableState mutableState = this.isOverscrolling;
						// Checking the flag first means the haptic fires once per crossing of the
						// limit, not on every later drag event while at the cap.
						if (!TopicCardKt.TopicCard$lambda$6$7(mutableState)) {
							this.haptics.performHapticFeedback_CdsT49E(HapticFeedbackType.Companion.getLongPress_5zf0vsI());
							TopicCardKt.TopicCard$lambda$6$8(mutableState, true);
						}
					}
					// Returning all of available leaves nothing of this delta for the parent,
					// including the part beyond the cap.
					return available;
				}
			}
			return Offset.Companion.getZero_F1C5BW0();
		}
		return Offset.Companion.getZero_F1C5BW0();
	}

	@Override
	public final Object onPreFling_QWom1Mo(long available, Continuation continuation) {
		return androidx.compose.ui.input.nestedscroll.b_2.bbhc(this, available, continuation);
	}

	// Scrolling back first consumes the accumulated overscroll before the list moves.
	@Override
	public final long onPreScroll_OzD1aCk(long available, int source) {
		// Uses the same four-item threshold as onPostScroll, so smaller lists scroll normally.
		if (this.items.size() < 4) {
			return Offset.Companion.getZero_F1C5BW0();
		}
		MutableFloatState mutableFloatState = this.overscrollOffset;
		if (TopicCardKt.TopicCard$lambda$6$4(mutableFloatState) > 0.0f) {
			// Only positive x, the direction opposite to the one that built the offset, is taken
			// here.
			float x = Float.intBitsToFloat((int) (available >> 32));
			if (x > 0.0f) {
				// Worked example with offset 40: an x of 25 leaves 15 and consumes 25, while an x
				// of 60 leaves 0 and consumes 40, so the other 20 reaches the list.
				float remaining = RangesKt.coerceAtLeast(TopicCardKt.TopicCard$lambda$6$4(mutableFloatState) - x, 0.0f);
				float consumed = TopicCardKt.TopicCard$lambda$6$4(mutableFloatState) - remaining;
				TopicCardKt.TopicCard$lambda$6$5(mutableFloatState, remaining);
				float current = TopicCardKt.TopicCard$lambda$6$4(mutableFloatState);
				// Clearing the flag below the limit lets the next crossing trigger the haptic
				// again.
				if (current < this.maxOverscroll) {
					TopicCardKt.TopicCard$lambda$6$8(this.isOverscrolling, false);
				}
				// Packs consumed as x and 0 as y, so the y delta is never taken here.
				return Offset.constructor_impl((long) Float.floatToRawIntBits(consumed) << 32 | (Float.floatToRawIntBits(0.0f) & 4294967295L));
			}
		}
		return Offset.Companion.getZero_F1C5BW0();
	}
}
