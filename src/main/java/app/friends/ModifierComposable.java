/*
 * Captures a Modifier, a float, a click callback and two ints, then replays them into a composable
 * function when invoked with a Composer and an Integer. Selector 0 targets
 * FriendsScreenKt.restartFriendsTopBar. Any other value targets PhoneInputState.renderPhoneInput.
 */
package app.friends;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.feed.gesture.PhoneInputState;

public final class ModifierComposable implements Function2 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final Modifier modifier;

    public final float weight;

    public final Function0 onClick;

    public final int index;

    public final int flags;

    /**
     * The selector is passed in explicitly, so both targets share this single constructor and the
     * caller alone decides the route.
     */
    public ModifierComposable(Modifier modifier, float weight, Function0 onClick, int index, int flags, int selector) {
        this.selector = selector;
        this.modifier = modifier;
        this.weight = weight;
        this.onClick = onClick;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) obj;
                // Both branches cast the two arguments the same way and pass the fields in the
                // same order; only the target function differs.
                int intValue = ((Integer) changed).intValue();
                return FriendsScreenKt.restartFriendsTopBar(this.modifier, this.weight, this.onClick, this.index, this.flags, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) changed).intValue();
                return PhoneInputState.renderPhoneInput(this.modifier, this.weight, this.onClick, this.index, this.flags, composer2, intValue2);
        }
    }
}
