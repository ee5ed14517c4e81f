/*
 * Captures the arguments of a composable call and replays them when invoked with a Composer and an
 * Integer. Two constructors take the same field types in different orders, and that order alone
 * fixes the target. The Modifier-first form sets selector 1 and routes to
 * AutoFitTextKt.renderAutoFitText. The boolean-first form sets selector 0 and routes to
 * FriendsScreenKt.restartFriendsInviteButton.
 */
package app.friends;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.picker.AutoFitTextKt;

public final class ButtonComposable implements Function2 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final Modifier modifier;

    public final boolean enabled;

    public final Function0 onClick;

    public final int index;

    public final int flags;

    /**
     * Starting with the Modifier is what fixes selector 1 here, so swapping to the other parameter
     * order silently changes which function renders.
     */
    public ButtonComposable(Modifier modifier, boolean enabled, Function0 onClick, int index, int flags) {
        this.selector = 1;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onClick = onClick;
        this.index = index;
        this.flags = flags;
    }

    /**
     * Starting with the boolean fixes selector 0.
     */
    public ButtonComposable(boolean enabled, Function0 onClick, Modifier modifier, int index, int flags) {
        this.selector = 0;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        int i = this.selector;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // Both branches unbox the second argument and pass it last, after the Composer, so
                // a non-Integer value throws ClassCastException.
                int intValue = ((Integer) changed).intValue();
                return FriendsScreenKt.restartFriendsInviteButton(this.modifier, this.enabled, this.onClick, this.index, this.flags, composer, intValue);
            default:
                int intValue2 = ((Integer) changed).intValue();
                return AutoFitTextKt.renderAutoFitText(this.modifier, this.enabled, this.onClick, this.index, this.flags, composer, intValue2);
        }
    }
}
