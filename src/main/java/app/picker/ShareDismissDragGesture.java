package app.picker;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * One gesture of the share sheet's drag to dismiss, run by awaitEachGesture: the sheet follows the
 * finger down and closes past 60dp (ShareDismissDragGestureKt).
 */
public final class ShareDismissDragGesture implements Function2<AwaitPointerEventScope, Continuation<? super Unit>, Object> {
    public final Density density;
    public final MutableFloatState offsetState;
    public final MutableState<Boolean> expandedState;

    public ShareDismissDragGesture(Density density, MutableFloatState offsetState, MutableState<Boolean> expandedState, Continuation<?> completion) {
        this.density = density;
        this.offsetState = offsetState;
        this.expandedState = expandedState;
    }

    @Override
    public Object invoke(AwaitPointerEventScope scope, Continuation<? super Unit> continuation) {
        return ShareDismissDragGestureKt.ShareDismissDragGesture(scope, density, offsetState, expandedState, continuation);
    }
}
