/*
 * Forwards a one-argument callback to a captured BrinoNexCardViewModel, choosing the target by
 * kind. Kinds 0 to 2 go to BrinoNexCardKt, and the rest go to view model statics.
 */
package app.story.feed;

import kotlin.jvm.functions.Function1;

import zendario.widget.PermissionLevel;

public final class StoreSetter implements Function1 {
    public final int kind;
    public final BrinoNexCardViewModel store;

    public StoreSetter(BrinoNexCardViewModel brinoNexCardViewModel, int i) {
        this.kind = i;
        this.store = brinoNexCardViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Argument types by kind: 0 takes PermissionLevel, 1 and 3 take Integer, and 2 and the
        // default take Boolean. A wrong type throws ClassCastException, and a null Integer or
        // Boolean throws NullPointerException on unboxing.
        switch (this.kind) {
            case 0:
                return BrinoNexCardKt.onLayoutChanged(this.store, (PermissionLevel) obj);
            case 1:
                return BrinoNexCardKt.onImageSelected(this.store, ((Integer) obj).intValue());
            case 2:
                return BrinoNexCardKt.onFullscreenToggle(this.store, ((Boolean) obj).booleanValue());
            case 3:
                return BrinoNexCardViewModel.onShareTargetSelected(this.store, ((Integer) obj).intValue());
            default:
                return BrinoNexCardViewModel.onFollowChanged(this.store, ((Boolean) obj).booleanValue());
        }
    }
}
