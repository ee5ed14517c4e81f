/*
 * Defers one of three calls on a captured BrinoNexConfig, chosen by the kind; no argument is taken
 * at call time.
 */
package app.story.feed;

import kotlin.jvm.functions.Function0;

import app.brinonex.BrinoNexConfig;

/**
 * Deferred call on a BrinoNexConfig. Kind 0 stops playback and kind 1 reads the author name.
 */
public final class SourceThunk implements Function0 {
    public final int kind;
    public final BrinoNexConfig source;

    public SourceThunk(BrinoNexConfig brinoNexConfig, int i) {
        this.kind = i;
        this.source = brinoNexConfig;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SingleStoryPlayerKt.stopPlaybackIfAllowed(this.source);
            case 1:
                return BrinoNexCardKt.getAuthorName(this.source);
            default:
                // Kind 2 and every other value, negatives included, call
                // VerticalStoryPlayerKt.restoreStoryFlag.
                return VerticalStoryPlayerKt.restoreStoryFlag(this.source);
        }
    }
}
