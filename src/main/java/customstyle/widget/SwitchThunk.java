/*
 * Pairs two Function0 callbacks into one no-argument callback. invoke passes both, in stored
 * order, to one of five action helpers chosen by kind. These cover style deletion, the
 * dismiss-and-rename, dismiss-and-remove and dismiss-and-delete dialogs, and a draft action.
 */
package customstyle.widget;

import app.zendario.imagestate.CustomStyleDialogs;

import draft.widget.AttributionProcessorImpl;

import kotlin.jvm.functions.Function0;

public final class SwitchThunk implements Function0 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;

    public SwitchThunk(Function0 first, Function0 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CustomStyleDetailScreenKt.runStyleDeleteActions(first, second);
            case 1:
                return CustomStyleDialogs.invokeOnDismissAndRename(first, second);
            case 2:
                return CustomStyleDialogs.invokeOnDismissAndRemove(first, second);
            case 3:
                return CustomStyleDialogs.invokeOnDismissAndDelete(first, second);
            // Kind 4 and any other unhandled value run the draft action.
            default:
                return AttributionProcessorImpl.invokeDraftAction(first, second);
        }
    }
}
