package app.feed.dialog;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import app.picker.ShareDismissDragGestureKt;

/**
 * One gesture of the more dialog's drag to dismiss, run by awaitEachGesture: the sheet follows the
 * finger down and closes past 60dp, as the share sheet does.
 */
public final class CommentAuthorEffectHandler implements Function2<AwaitPointerEventScope, Continuation<? super Unit>, Object> {
    public final Density density;
    public final MutableFloatState offsetState;
    public final MutableState<Boolean> dismissedState;

    public CommentAuthorEffectHandler(Density density, MutableFloatState offsetState, MutableState<Boolean> dismissedState, Continuation<?> completion) {
        this.density = density;
        this.offsetState = offsetState;
        this.dismissedState = dismissedState;
    }

    @Override
    public Object invoke(AwaitPointerEventScope scope, Continuation<? super Unit> continuation) {
        return ShareDismissDragGestureKt.ShareDismissDragGesture(scope, density, offsetState, dismissedState, continuation);
    }
}
