/*
 * Turns a one-argument Boolean callback into a FriendsScreenKt call. That call also receives the
 * MainViewModel and MutableState captured at construction.
 */
package app.friends;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import app.main.MainViewModel;

public final class BooleanHandler implements Function1 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final MainViewModel owner;

    public final MutableState state;

    public BooleanHandler(MainViewModel mainViewModel, MutableState mutableState, int selector) {
        this.selector = selector;
        this.owner = mainViewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        // The argument is unboxed before the switch, so a null or non-Boolean argument throws
        // whatever the selector is. Selector 0 calls updateRefreshFlag, and every other value
        // calls updateGuideFlag.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                return FriendsScreenKt.updateRefreshFlag(this.owner, this.state, booleanValue);
            default:
                return FriendsScreenKt.updateGuideFlag(this.owner, this.state, booleanValue);
        }
    }
}
