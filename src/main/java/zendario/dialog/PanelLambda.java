/*
 * Holds three no-argument actions and two int flag values so that one of two composables can be
 * called again with them through invoke(composer, changed). kind picks the target: 0 runs
 * actionPanel and any other value runs deleteImageConfirmDialogUpdate. Both targets take the same
 * seven arguments in the same order, so the captured fields need no casting.
 */
package zendario.dialog;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.zendario.imagestate.DeleteImageConfirmDialogKt;

public final class PanelLambda implements Function2 {
    // Selects which composable body this instance restarts.
    public final int kind;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final int firstFlags;
    public final int secondFlags;

    /**
     * kind is taken as given with no range check, so a value such as 5 selects the delete
     * confirmation path.
     */
    public PanelLambda(int firstFlags, int secondFlags, int kind, Function0 firstAction, Function0 secondAction, Function0 thirdAction) {
        this.kind = kind;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.firstFlags = firstFlags;
        this.secondFlags = secondFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // The changed flags arrive boxed as an Integer and are unboxed before the
                    // call; a second argument that is not an Integer would throw
                    // ClassCastException.
                    int changed = ((Integer) flagsArg).intValue();
                    return ActionPanelKt.actionPanel(firstAction, secondAction, thirdAction, firstFlags, secondFlags, composer, changed);
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = ((Integer) flagsArg).intValue();
                    return DeleteImageConfirmDialogKt.deleteImageConfirmDialogUpdate(firstAction, secondAction, thirdAction, firstFlags, secondFlags, composer, changed);
                }
        }
    }
}
