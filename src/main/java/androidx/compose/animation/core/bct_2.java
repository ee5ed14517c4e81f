package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class bct_2 implements Function0 {
    public final int b;
    public final Object bbb;

    /**
     * Object first, selector second; b = 0 expects a CoroutineScope and any other value a
     * SeekableTransitionState.
     */
    public bct_2(Object obj, int i) {
        this.b = i;
        this.bbb = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return InfiniteTransition$run$1$1.bd((CoroutineScope) this.bbb);
            // Every non-zero b lands here.
            default:
                return SeekableTransitionState.b((SeekableTransitionState) this.bbb);
        }
    }
}
