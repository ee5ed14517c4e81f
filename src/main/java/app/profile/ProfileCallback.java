/*
 * Adapts a UserProfileViewModel to a one-argument callback whose behaviour is fixed by index at
 * construction: index 0 treats the argument as a refresh flag, and any other index treats it as a
 * DisposableEffectScope.
 */
package app.profile;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class ProfileCallback implements Function1 {

    public final int index;
    public final UserProfileViewModel owner;

    public ProfileCallback(UserProfileViewModel owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p1) {
        switch (index) {
            case 0: {
                // Unboxing throws NullPointerException on null and the cast throws
                // ClassCastException on a non-Boolean argument.
                boolean booleanValue = ((Boolean) p1).booleanValue();
                return UserProfileScreenKt.onRefreshChanged(owner, booleanValue);
            }
            default: {
                // Reached for every index except 0, negative ones included.
                DisposableEffectScope scope = (DisposableEffectScope) p1;
                return UserProfileScreenKt.createCleanupEffect(owner, scope);
            }
        }
    }

}
