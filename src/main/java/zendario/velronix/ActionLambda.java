/*
 * Turns a VelroNixViewModel into a no-argument callback whose action is fixed by kind when the
 * object is built. invoke switches on kind, calls one of four static handlers with the stored
 * owner, and returns that handler's result.
 */
package zendario.velronix;

import velronix.VelroNixViewModel;
import kotlin.jvm.functions.Function0;

public final class ActionLambda implements Function0 {
    public final int kind;
    public final VelroNixViewModel owner;

    public ActionLambda(VelroNixViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VelroNixScreenKt.onQaSubmitRequested(this.owner);
            case 1:
                return VelroNixScreenKt.onVelroNixCancel(this.owner);
            case 2:
                return VelroNixViewModel.resetCurrentState(this.owner);
            // Every kind other than 0, 1 or 2, negatives included, ends up here in
            // cancelPendingJob.
            default:
                return VelroNixViewModel.cancelPendingJob(this.owner);
        }
    }
}
