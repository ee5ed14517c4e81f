/*
 * Adapts a UserProfileViewModel to a no-argument callback whose action is chosen by an index fixed
 * at construction; each invoke call dispatches again to the matching UserProfileScreenKt function
 * with the owner.
 */
package app.profile;

import kotlin.jvm.functions.Function0;

public final class ProfileProvider implements Function0 {

    public final int index;
    public final UserProfileViewModel owner;

    public ProfileProvider(UserProfileViewModel owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0: return UserProfileScreenKt.loadProfileAsync(owner);
            case 1: return UserProfileScreenKt.reloadPage(owner);
            case 2: return UserProfileScreenKt.showOverlay(owner);
            case 3: return UserProfileScreenKt.resetPagerIndex(owner);
            case 4: return UserProfileScreenKt.cancelPendingState(owner);
            case 5: return UserProfileScreenKt.disableSelection(owner);
            case 6: return UserProfileScreenKt.clearProfileFlags(owner);
            // Default handles index 7 and every other value, negative included, so an out-of-range
            // index runs resetAndRefresh instead of failing.
            default: return UserProfileScreenKt.resetAndRefresh(owner);
        }
    }

}
