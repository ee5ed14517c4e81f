/*
 * A no-argument callback that runs undo (variant 0) or redo (any other variant) on the view model
 * for the captured index.
 */
package zendario.widget;

import kotlin.jvm.functions.Function0;

import app.zendario.ZendaRioViewModel;

public final class ItemAction implements Function0 {
    public final int variant;
    public final ZendaRioViewModel viewModel;
    public final int index;

    /**
     * The index comes before the variant, so swapping them selects the wrong branch and item.
     */
    public ItemAction(ZendaRioViewModel zendaRioViewModel, int i, int i2) {
        this.variant = i2;
        this.viewModel = zendaRioViewModel;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AiChatBottomActionBarKt.performUndo(this.viewModel, this.index);
            default:
                return AiChatBottomActionBarKt.performRedo(this.viewModel, this.index);
        }
    }
}
