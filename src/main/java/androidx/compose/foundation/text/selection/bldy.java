/*
 * Turns a captured Function0 into a Function1 over Density. invoke casts its argument to Density
 * and hands both values to SelectionManager_androidKt for branch 0, or to
 * TextFieldSelectionManager_androidKt for any other number.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class bldy implements Function1 {
    // selects which lambda body this instance runs
    public final int b;
    public final Function0 bbb;

    public bldy(int i, Function0 function0) {
        this.b = i;
        this.bbb = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result;
        switch (this.b) {
            case 0:
                result = SelectionManager_androidKt.bbk(this.bbb, (Density) obj);
                return result;
            default:
                result = TextFieldSelectionManager_androidKt.bbjn(this.bbb, (Density) obj);
                return result;
        }
    }
}
