/*
 * A no-argument callback that forwards the view model, index and two flags to the undo click
 * handler (variant 0) or the redo click handler (any other variant).
 */
package zendario.widget;

import kotlin.jvm.functions.Function0;

import app.zendario.ZendaRioViewModel;

public final class ToggleAction implements Function0 {
    public final int variant;
    public final ZendaRioViewModel viewModel;
    public final int index;
    public final boolean checked;
    public final boolean enabled;

    /**
     * The booleans go in as checked then enabled, and the variant comes last.
     */
    public ToggleAction(ZendaRioViewModel zendaRioViewModel, int i, boolean z, boolean z2, int i2) {
        this.variant = i2;
        this.viewModel = zendaRioViewModel;
        this.index = i;
        this.checked = z;
        this.enabled = z2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AiChatBottomActionBarKt.onUndoClick(this.viewModel, this.index, this.checked, this.enabled);
            // Any variant other than 0 lands here, including values a caller might mean as a third
            // action.
            default:
                return AiChatBottomActionBarKt.onRedoClick(this.viewModel, this.index, this.checked, this.enabled);
        }
    }
}
