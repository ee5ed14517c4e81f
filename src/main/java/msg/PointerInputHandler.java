/*
 * Runs a tap gesture detector inside a Compose pointer input block. It either fires a callback on
 * a plain tap, or tests taps against the image card region taken from the feed's layout params.
 * invoke acts as a suspend function: it passes back the COROUTINE_SUSPENDED marker while the await
 * is pending, and returns Unit once it completes.
 */
package msg;

import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.core.view.TapDetector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import app.story.feed.BrinoNexCardKt;
import app.story.feed.TapInRegionDetector;
import app.brinonex.FeedLayoutParam;

/**
 * variant 0 runs a TapDetector with source as a Function0. Any other variant reads the layout
 * params from source as a State.
 */
public final class PointerInputHandler implements PointerInputEventHandler {
    /**
     * Picks the branch in invoke, so source must have the type that branch casts it to.
     */
    public final int variant;
    public final Object source;

    public PointerInputHandler(Object obj, int i) {
        this.variant = i;
        this.source = obj;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.variant) {
            case 0:
                Object awaitPointerEventScope = pointerInputScope.awaitPointerEventScope(new TapDetector((Function0) this.source, null, 1), continuation);
                // The suspension marker must go back unchanged so the caller's coroutine can
                // resume later; any other result means the await finished.
                return awaitPointerEventScope == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? awaitPointerEventScope : Unit.INSTANCE;
            default:
                // The params are read each time invoke runs, from the State's current value.
                FeedLayoutParam feedLayoutParam = BrinoNexCardKt.cardUiState((State) this.source).getImageCardParams();
                Object obj = Unit.INSTANCE;
                // Without image card params there is no region to test, so the handler returns at
                // once and waits for no pointer events.
                if (feedLayoutParam == null) {
                    return obj;
                }
                Object awaitResult = pointerInputScope.awaitPointerEventScope(new TapInRegionDetector(feedLayoutParam, null), continuation);
                return awaitResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? awaitResult : obj;
        }
    }
}
