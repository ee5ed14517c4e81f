/*
 * Zero-argument action over one int whose target type depends on the variant. Variant 0 treats the
 * target as a Function2, and any other value treats it as a UserProfileViewModel; a mismatched
 * target throws ClassCastException.
 */
package app.zendario.imagestate;

import app.profile.UserProfileViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IntCallback implements Function0 {
    public final int value;
    public final Object target;
    public final int variant;

    public IntCallback(Object target, int value, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Function2 callback = (Function2) this.target;
                // The same int is passed as both arguments.
                callback.invoke(this.value, this.value);
                return Unit.INSTANCE;
            }
            default: {
                UserProfileViewModel viewModel = (UserProfileViewModel) this.target;
                Function2 listener = viewModel.indexCallback;
                // A null indexCallback makes this branch do nothing. Otherwise the listener
                // receives the view model itself as its first argument.
                if (listener != null) {
                    listener.invoke(viewModel, this.value);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
