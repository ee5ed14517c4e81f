/*
 * Forwards one argument, together with the captured FriendsViewModel, to a FriendsScreenKt
 * function chosen by the selector. The argument is cast to the type that function expects.
 */
package app.friends;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import app.bridge.UserSessionParam;

public final class PairHandler implements Function1 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final FriendsViewModel owner;

    public PairHandler(FriendsViewModel friendsViewModel, int selector) {
        this.selector = selector;
        this.owner = friendsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects a kotlin Pair, 1 a UserSessionParam, and any other value a Boolean. A
        // wrong type throws ClassCastException at the cast, and a null throws when the Boolean is
        // unboxed.
        switch (this.selector) {
            case 0:
                return FriendsScreenKt.handleStoryRefresh(this.owner, (Pair) obj);
            case 1:
                return FriendsScreenKt.onStoryAction(this.owner, (UserSessionParam) obj);
            default:
                return FriendsScreenKt.ignoreFlag(this.owner, ((Boolean) obj).booleanValue());
        }
    }
}
