/*
 * A no-argument callback that calls performDelete (variant 0) or performRemark (any other variant)
 * with the captured view model, index and result callback.
 */
package zendario.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.zendario.ZendaRioViewModel;

public final class ItemResultAction implements Function0 {
    public final int variant;
    public final ZendaRioViewModel viewModel;
    public final int index;
    public final Function1 callback;

    /**
     * The variant comes last, after the callback.
     */
    public ItemResultAction(ZendaRioViewModel zendaRioViewModel, int i, Function1 function1, int i2) {
        this.variant = i2;
        this.viewModel = zendaRioViewModel;
        this.index = i;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AiChatBottomActionBarKt.performDelete(this.viewModel, this.index, this.callback);
            default:
                return AiChatBottomActionBarKt.performRemark(this.viewModel, this.index, this.callback);
        }
    }
}
