/*
 * Lets one Function1 class carry three different callbacks by storing two floats and two untyped
 * references, with mode deciding how they are cast. Modes 0 and 1 treat receiver as Density, state
 * as MutableState and the argument as IntSize, and forward to updateListHeight or
 * onHeaderSizeChanged. Every other mode treats receiver as ShapeWithHorizontalCenterOptically,
 * state as Placeable and the argument as a Placeable.PlacementScope, and forwards to
 * HorizontalCenterOpticallyKt.bbjn. Callers must pair each mode with matching object types, or the
 * casts throw ClassCastException.
 */
package app.topic;

import androidx.compose.material3.HorizontalCenterOpticallyKt;
import androidx.compose.material3.ShapeWithHorizontalCenterOptically;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;

import app.topic2.TopicDetailContentKt;

import kotlin.jvm.functions.Function1;

// Dispatches to one of three size or placement callbacks, chosen by mode.
public final class CenterOpticallyLambda implements Function1 {
	/**
	 * Fixed at construction, so one instance always takes the same branch.
	 */
	public final int mode;
	public final Object receiver;
	public final float offsetX;
	public final float offsetY;
	public final Object state;

	/**
	 * The argument order differs from the field order: the two floats come first, then receiver,
	 * mode and state.
	 */
	public CenterOpticallyLambda(float offsetX, float offsetY, Object receiver, int mode, Object state) {
		this.mode = mode;
		this.receiver = receiver;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.state = state;
	}

	@Override
	public final Object invoke(Object arg) {
		switch (this.mode) {
			case 0:
				Density density = (Density) this.receiver;
				float listOffsetX = this.offsetX;
				float listOffsetY = this.offsetY;
				MutableState state = (MutableState) this.state;
				IntSize intSize = (IntSize) arg;
				return TopicListContentKt.updateListHeight(density, listOffsetX, listOffsetY, state, intSize);
			case 1:
				Density headerDensity = (Density) this.receiver;
				float headerOffsetX = this.offsetX;
				float headerOffsetY = this.offsetY;
				MutableState headerState = (MutableState) this.state;
				IntSize headerSize = (IntSize) arg;
				return TopicDetailContentKt.onHeaderSizeChanged(headerDensity, headerOffsetX, headerOffsetY, headerState, headerSize);
			// Any mode other than 0 or 1 lands here, not only 2.
			default:
				ShapeWithHorizontalCenterOptically shapeWithHorizontalCenterOptically = (ShapeWithHorizontalCenterOptically) this.receiver;
				float shapeOffsetX = this.offsetX;
				float shapeOffsetY = this.offsetY;
				Placeable placeable = (Placeable) this.state;
				Placeable.PlacementScope placementScope = (Placeable.PlacementScope) arg;
				return HorizontalCenterOpticallyKt.bbjn(shapeWithHorizontalCenterOptically, shapeOffsetX, shapeOffsetY, placeable, placementScope);
		}
	}
}
