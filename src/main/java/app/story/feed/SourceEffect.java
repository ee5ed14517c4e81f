package app.story.feed;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

import app.brinonex.BrinoNexConfig;

/**
 * DisposableEffect body bound to a BrinoNexConfig. The argument must be a DisposableEffectScope
 * or the cast throws.
 */
public final class SourceEffect implements Function1 {
    public final int kind;
    public final BrinoNexConfig source;

    public SourceEffect(BrinoNexConfig brinoNexConfig, int i) {
        this.kind = i;
        this.source = brinoNexConfig;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SingleStoryPlayerKt.observeStoryLifecycle(this.source, (DisposableEffectScope) obj);
            // Every kind other than 0 registers the vertical-player listener.
            default:
                return VerticalStoryPlayerKt.registerStoryListener(this.source, (DisposableEffectScope) obj);
        }
    }
}
