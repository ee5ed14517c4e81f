/*
 * Defers one of twenty-one no-argument actions on a captured BrinoNexCardViewModel, chosen by the
 * kind given at construction. This lets one class supply many separate callbacks as plain
 * Function0 values. Each call only forwards the view model to a static target, and the instance
 * keeps no other state. Nothing is computed here, so each kind's behavior and result come entirely
 * from its target.
 */
package app.story.feed;

import kotlin.jvm.functions.Function0;

public final class StoreAction implements Function0 {
    public final int kind;
    public final BrinoNexCardViewModel store;

    /**
     * Kind is the last parameter. The caller must pick it to match the wanted action, because
     * nothing checks its range.
     */
    public StoreAction(BrinoNexCardViewModel brinoNexCardViewModel, int i) {
        this.kind = i;
        this.store = brinoNexCardViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 13 go to BrinoNexCardKt, 14 goes to GestureGuideEffect, and 15 and up go to
        // BrinoNexCardViewModel statics.
        switch (this.kind) {
            case 0:
                // Every branch passes the same view model and returns the target's result
                // unchanged.
                return BrinoNexCardKt.onProgressReset(this.store);
            case 1:
                return BrinoNexCardKt.onSeekStart(this.store);
            case 2:
                return BrinoNexCardKt.onLikeClick(this.store);
            case 3:
                return BrinoNexCardKt.onPageLoaded(this.store);
            case 4:
                return BrinoNexCardKt.onPageShown(this.store);
            case 5:
                return BrinoNexCardKt.onBackPressed(this.store);
            case 6:
                return BrinoNexCardKt.onSwipeLeft(this.store);
            case 7:
                return BrinoNexCardKt.onVideoPrepared(this.store);
            case 8:
                return BrinoNexCardKt.onCommentClick(this.store);
            case 9:
                return BrinoNexCardKt.onDoubleTap(this.store);
            case 10:
                return BrinoNexCardKt.onShareClick(this.store);
            case 11:
                return BrinoNexCardKt.onPlaybackEnded(this.store);
            case 12:
                return BrinoNexCardKt.onPlayerError(this.store);
            case 13:
                return BrinoNexCardKt.onPageHidden(this.store);
            case 14:
                return GestureGuideEffect.dismissDialog(this.store);
            case 15:
                return BrinoNexCardViewModel.createInitialVideoSaveState(this.store);
            case 16:
                return BrinoNexCardViewModel.createCommentViewModel(this.store);
            case 17:
                return BrinoNexCardViewModel.onShareToStory(this.store);
            case 18:
                return BrinoNexCardViewModel.hideLoadingFlag(this.store);
            case 19:
                return BrinoNexCardViewModel.setFlagSaveVisible(this.store);
            default:
                // Catches kind 20 and any value outside 0 to 19, negatives included. An unexpected
                // kind therefore calls resetSaveFlags rather than throwing.
                return BrinoNexCardViewModel.resetSaveFlags(this.store);
        }
    }
}
