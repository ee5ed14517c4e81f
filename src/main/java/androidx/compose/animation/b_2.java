/*
 * Picks one of four bounds animation spec factories by an integer fixed at construction, and
 * passes both rectangles to it unchanged and in the same order.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.geometry.Rect;

import zendario.JalvaRioKt;

public final class b_2 implements BoundsTransform {
    public final int b;

    public b_2(int i) {
        this.b = i;
    }

    @Override
    public final FiniteAnimationSpec createAnimationSpec(Rect rect, Rect rect2) {
        // Selectors 0, 1 and 2 each pick their own factory; any other value, such as 3 or -1,
        // falls through to the default factory.
        switch (this.b) {
            case 0:
                return AnimateBoundsModifierKt.b(rect, rect2);
            case 1:
                return SharedBoundsNode.b(rect, rect2);
            case 2:
                return SharedTransitionDefaults.b(rect, rect2);
            default:
                return JalvaRioKt.createBoundsAnimationSpec(rect, rect2);
        }
    }
}
