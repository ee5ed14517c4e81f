/*
 * Turns six callbacks into one Function1 class. Each instance keeps a Density, a MutableState and
 * a branch number from its constructor. invoke casts its single argument and passes it, after
 * those two captured values, to the static function that the branch selects. Branches 0 and 3
 * expect a DpSize, and branches 1 and 2 expect a Function0. Branch 4, and any number outside 0 to
 * 4, expects an IntSize.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.IntSize;

import creator.album.CreatorAlbumScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class bkgs implements Function1 {
    // selects which lambda body this instance runs
    public final int b;
    /**
     * Passed as the second argument to every target, whichever branch runs.
     */
    public final MutableState bbhc;
    public final Density bbb;

    public bkgs(Density density, MutableState mutableState, int i) {
        this.b = i;
        this.bbb = density;
        this.bbhc = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result;
        // The cast happens before the target runs, so a wrong argument type fails with
        // ClassCastException; for example, an instance with b = 4 given a DpSize throws at the
        // IntSize cast.
        switch (this.b) {
            case 0:
                result = SelectionManager_androidKt.bbb(this.bbb, this.bbhc, (DpSize) obj);
                return result;
            case 1:
                result = SelectionManager_androidKt.bf(this.bbb, this.bbhc, (Function0) obj);
                return result;
            case 2:
                result = TextFieldSelectionManager_androidKt.bf(this.bbb, this.bbhc, (Function0) obj);
                return result;
            case 3:
                result = TextFieldSelectionManager_androidKt.bc(this.bbb, this.bbhc, (DpSize) obj);
                return result;
            case 4:
                result = CreatorAlbumScreenKt.onStatusSizeChanged(this.bbb, this.bbhc, (IntSize) obj);
                return result;
            default:
                result = CreatorAlbumScreenKt.onSizeChangedState(this.bbb, this.bbhc, (IntSize) obj);
                return result;
        }
    }
}
