/*
 * Wraps one of three MainViewModelCallbacks calls as a Kotlin no-argument function, picked by the
 * selector fixed at construction, so one class can serve several callbacks bound to the same view
 * model.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

import app.main.MainViewModel;

public final class SelectorFunction0 implements Function0 {
    public final int selector;
    public final MainViewModel target;

    public SelectorFunction0(MainViewModel target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are matched; any other selector, negatives included, falls through to
        // clearPermissionHandlers.
        switch (this.selector) {
            case 0:
                return MainViewModelCallbacks.initCapabilities(this.target);
            case 1:
                return MainViewModelCallbacks.isAppFirstLaunch(this.target);
            default:
                return MainViewModelCallbacks.clearPermissionHandlers(this.target);
        }
    }
}
