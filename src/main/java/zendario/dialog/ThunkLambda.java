/*
 * Turns a handler and a callback into a no-argument action. invoke forwards both to one of five
 * functions chosen by kind, spread across the dialog actions, the overview story view and the
 * queue dialog.
 */
package zendario.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.zendario.enrich.OverviewStoryViewKt;
import app.dialog2.QueueDialogKt;

public final class ThunkLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function2 handler;
    public final Function0 callback;

    public ThunkLambda(Function2 handler, Function0 callback, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 each have a case; 4 and any other value, including negatives, run
        // dismissAction.
        switch (kind) {
            case 0:
                return DialogActionsKt.runAction(handler, callback);
            case 1:
                return OverviewStoryViewKt.runStoryAction(handler, callback);
            case 2:
                return QueueDialogKt.confirmAction(handler, callback);
            case 3:
                return QueueDialogKt.cancelAction(handler, callback);
            default:
                return QueueDialogKt.dismissAction(handler, callback);
        }
    }
}
