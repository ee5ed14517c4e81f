/*
 * Wraps two functions that take a Modifier as one Function3. invoke receives a Modifier, a
 * Composer and a boxed Integer, unboxes the Integer, and passes all three after the captured
 * manager. Branch 0 casts the captured object to SelectionManager, and any other number casts it
 * to TextFieldSelectionManager.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class bkn implements Function3 {
    // selects which lambda body this instance runs
    public final int b;
    public final Object bbb;

    public bkn(Object obj, int i) {
        this.b = i;
        this.bbb = obj;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Object result;
        switch (this.b) {
            case 0:
                // A null third argument throws NullPointerException when it is unboxed, and a
                // captured manager of the other type fails the cast.
                result = SelectionManager_androidKt.bbjn((SelectionManager) this.bbb, (Modifier) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            default:
                result = TextFieldSelectionManager_androidKt.bbhc((TextFieldSelectionManager) this.bbb, (Modifier) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
        }
    }
}
