/*
 * A no-argument callback for the action bar buttons. Variant 0 handles retry, variant 1 handles
 * delete, and any other variant handles like with a feedback rating. handler is untyped: it holds
 * a Function1 for the first two variants and a FeedbackRating for like, so the constructor must
 * match the variant.
 */
package zendario.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import zendario.state.FeedbackRating;
import app.zendario.ZendaRioViewModel;

public final class VisibilityAction implements Function0 {
    public final int variant;
    public final ZendaRioViewModel viewModel;
    public final int index;
    /**
     * A Function1 when built by the first constructor, and a FeedbackRating when built by the
     * second.
     */
    public final Object handler;
    public final boolean checked;
    public final boolean enabled;

    /**
     * Only variants 0 and 1 fit here, because the default branch would cast the Function1 to
     * FeedbackRating and fail.
     */
    public VisibilityAction(ZendaRioViewModel zendaRioViewModel, int i, Function1 function1, boolean z, boolean z2, int i2) {
        this.variant = i2;
        this.viewModel = zendaRioViewModel;
        this.index = i;
        this.handler = function1;
        this.checked = z;
        this.enabled = z2;
    }

    /**
     * Always sets variant 2; the rating is stored in handler for the like branch.
     */
    public VisibilityAction(FeedbackRating feedbackRating, ZendaRioViewModel zendaRioViewModel, int i, boolean z, boolean z2) {
        this.variant = 2;
        this.handler = feedbackRating;
        this.viewModel = zendaRioViewModel;
        this.index = i;
        this.checked = z;
        this.enabled = z2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AiChatBottomActionBarKt.onRetryClick(this.viewModel, this.index, (Function1) this.handler, this.checked, this.enabled);
            case 1:
                return AiChatBottomActionBarKt.onDeleteClick(this.viewModel, this.index, (Function1) this.handler, this.checked, this.enabled);
            default:
                return AiChatBottomActionBarKt.onLikeClick((FeedbackRating) this.handler, this.viewModel, this.index, this.checked, this.enabled);
        }
    }
}
