/*
 * Packs five one-argument callbacks on a MainViewModel into one Kotlin Function1, with the
 * selector choosing both the callback and how the argument is cast.
 */
package app.delegates;

import androidx.navigation3.runtime.NavKey;

import kotlin.jvm.functions.Function1;

import navigation.AppNavigator;

import app.main.MainViewModel;

public final class SelectorFunction1 implements Function1 {
    public final int selector;
    public final MainViewModel target;

    public SelectorFunction1(MainViewModel target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the selector: NavKey for 0, String for 1, AppNavigator for 2,
        // Boolean for 3, String otherwise, or the cast throws ClassCastException; any selector
        // outside 0 to 3 reaches keepAwakeHelper.
        switch (this.selector) {
            case 0:
                NavKey key = (NavKey) obj;

                return MainViewModelCallbacks.isKeyActive(this.target, key);
            case 1:
                String str = (String) obj;

                return MainViewModelCallbacks.clearPushMessage(this.target, str);
            case 2:
                AppNavigator appNavigator = (AppNavigator) obj;

                return MainViewModelCallbacks.bindNavigator(this.target, appNavigator);
            case 3:
                // Unboxing a null argument here throws NullPointerException before
                // setPollingRoomId is reached.
                boolean roomId = ((Boolean) obj).booleanValue();
                return MainViewModelCallbacks.setPollingRoomId(this.target, roomId);
            default:
                String str2 = (String) obj;

                return MainViewModel.keepAwakeHelper(this.target, str2);
        }
    }
}
