/*
 * Zero-argument callback that calls one of two recovery-dialog handlers with the captured view
 * model, picked by a type code fixed when it is constructed.
 */
package app.action;

import kotlin.jvm.functions.Function0;

public final class ActionSupplier implements Function0 {
    public final int type;
    public final CreatorRecoverViewModel vm;

    public ActionSupplier(CreatorRecoverViewModel vm, int type) {
        this.type = type;
        this.vm = vm;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return CreatorRecoverDialogKt.handleSaveDraftClicked(this.vm);
            // Any type other than 0 continues editing rather than saving a draft.
            default:
                return CreatorRecoverDialogKt.handleContinueEdit(this.vm);
        }
    }
}
