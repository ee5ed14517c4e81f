/*
 * Wraps a ContentTransform so it can be handed on as a one-argument function over an
 * AnimatedContentTransitionScope.
 */
package app.functions2;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.ContentTransform;

import kotlin.jvm.functions.Function1;

// Transition spec function; the selector picks the direction.
public final class TransitionFunction implements Function1 {
    public final int selector;
    public final ContentTransform transform;

    public TransitionFunction(ContentTransform contentTransform, int i) {
        this.selector = i;
        this.transform = contentTransform;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Selector 0 gives forwardTransition, and every other value, not just 1, gives
        // backwardTransition; both receive the same stored transform.
        switch (this.selector) {
            case 0:
                return ComposeOps.forwardTransition(this.transform, (AnimatedContentTransitionScope) obj);
            default:
                return ComposeOps.backwardTransition(this.transform, (AnimatedContentTransitionScope) obj);
        }
    }
}
