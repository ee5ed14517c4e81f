/*
 * Gives thirteen no-argument actions over one captured TextFieldSelectionManager, so callers can
 * store each action as a Function0 that needs no input. Branches 0 to 4 call helpers on the
 * toolbar class, 5 to 9 call TextFieldSelectionManagerKt, and 10, 11 and every other number call
 * TextFieldSelectionManager_androidKt.
 */
package androidx.compose.foundation.text.selection;

import kotlin.jvm.functions.Function0;

public final class blp implements Function0 {
    // selects which lambda body this instance runs
    public final int b;
    public final TextFieldSelectionManager bbb;

    public blp(TextFieldSelectionManager textFieldSelectionManager, int i) {
        this.b = i;
        this.bbb = textFieldSelectionManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any number outside 0 to 11, negatives included, falls to the default branch. The manager
        // is passed on without a null check, and each target's result is returned unchanged.
        switch (this.b) {
            case 0:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.bcyj(this.bbb);
            case 1:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.bf(this.bbb);
            case 2:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.bd(this.bbb);
            case 3:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.bgw(this.bbb);
            case 4:
                return TextFieldSelectionManager$showSelectionToolbarViaTextToolbar$1.bgll(this.bbb);
            case 5:
                return TextFieldSelectionManagerKt.bc(this.bbb);
            case 6:
                return TextFieldSelectionManagerKt.b(this.bbb);
            case 7:
                return TextFieldSelectionManagerKt.bbk(this.bbb);
            case 8:
                return TextFieldSelectionManagerKt.bbjn(this.bbb);
            case 9:
                return TextFieldSelectionManagerKt.bbb(this.bbb);
            case 10:
                return TextFieldSelectionManager_androidKt.bcyj(this.bbb);
            case 11:
                return TextFieldSelectionManager_androidKt.bbk(this.bbb);
            default:
                return TextFieldSelectionManager_androidKt.bbb(this.bbb);
        }
    }
}
