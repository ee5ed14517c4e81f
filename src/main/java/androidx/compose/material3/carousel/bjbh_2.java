/*
 * Holds a float and one object for three unrelated single-argument callbacks. Branch 0 forwards a
 * KeylineList with a KeylineListScope to StrategyKt. Branch 1 forwards a Placeable with a
 * placement scope to PlacementHelpers. Branch 2 forwards a MutableState with each
 * PointerInputChange to SwipeDismissGestureCoroutine.
 */
package androidx.compose.material3.carousel;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.Placeable;

import app.publish.SwipeDismissGestureCoroutine;

import kotlin.jvm.functions.Function1;

import voice.widget.PlacementHelpers;

public final class bjbh_2 implements Function1 {
    // selects which lambda body this instance runs
    public final int b;
    public final float bbb;
    public final Object bbhc;

    /**
     * General form for branches 0 and 1: obj must be a KeylineList for 0 or a Placeable for 1, or
     * invoke throws ClassCastException.
     */
    public bjbh_2(float f, int i, Object obj) {
        this.b = i;
        this.bbhc = obj;
        this.bbb = f;
    }

    /**
     * Fixes branch 2 and takes the MutableState by type, so its later cast always matches.
     */
    public bjbh_2(MutableState mutableState, float f) {
        this.b = 2;
        this.bbb = f;
        this.bbhc = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result;
        switch (this.b) {
            case 0:
                result = StrategyKt.bbb((KeylineList) this.bbhc, this.bbb, (KeylineListScope) obj);
                return result;
            case 1:
                result = PlacementHelpers.placeItem((Placeable) this.bbhc, this.bbb, (Placeable.PlacementScope) obj);
                return result;
            default:
                result = SwipeDismissGestureCoroutine.onPointerChange(this.bbb, (MutableState) this.bbhc, (PointerInputChange) obj);
                return result;
        }
    }
}
