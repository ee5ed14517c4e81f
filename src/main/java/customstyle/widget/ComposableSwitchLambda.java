/*
 * Stores two Function0 values and an int key for later composition. invoke casts its arguments to
 * a Composer and an int and hands all five to one of three dialog or menu update functions picked
 * by kind.
 */
package customstyle.widget;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSwitchLambda implements Function2 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;
    public final int key;

    public ComposableSwitchLambda(Function0 first, Function0 second, int key, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.key = key;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        Composer composer = (Composer) arg0;
        int changed = (Integer) arg1;
        switch (kind) {
            case 0:
                return CustomStyleDetailScreenKt.updateStyleDeleteMenu(first, second, key, composer, changed);
            case 1:
                return StyleResultScreenKt.updateCancelConfirmDialog(first, second, key, composer, changed);
            // Any kind other than 0 or 1 lands here, since the constructor accepts any int.
            default:
                return StyleResultScreenKt.updateAllFailedDialog(first, second, key, composer, changed);
        }
    }
}
