/*
 * Holds a boolean preference flag keyed KEY_IS_LANDING_NEW_USER that defaults to false; the flag
 * is created only on first access, through a lazy delegate set up in the static initializer.
 */
package app.landing;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.lazy.SwitchSupplier;

import prefs.BooleanFlag;

public final class LandingPrefs {
    public static final LandingPrefs INSTANCE;
    private static final String KEY_IS_LANDING_NEW_USER = "KEY_IS_LANDING_NEW_USER";
    private static final Lazy landingNewUserDelegate;
    public static final int $stable;

    private static final BooleanFlag landingNewUserFlagLambda() {
        return new BooleanFlag("KEY_IS_LANDING_NEW_USER", false);
    }

    public static BooleanFlag getLandingNewUserFlag() {
        // Once the delegate has computed the flag, each call returns that same flag instance.
        return (BooleanFlag) landingNewUserDelegate.getValue();
    }

    /** getLandingNewUserFlag under the name the start-destination dispatch (MultiActionSuspendLambda) reads it by. */
    public static BooleanFlag newUserFlag() {
        return getLandingNewUserFlag();
    }

    static {
        LandingPrefs instance = new LandingPrefs();
        INSTANCE = instance;
        // SwitchSupplier with index 4 calls createLandingNewUserFlag, so the lazy value is the
        // flag that landingNewUserFlagLambda builds.
        landingNewUserDelegate = LazyKt.lazy(new SwitchSupplier(4));
        $stable = 8;
    }

    public static BooleanFlag createLandingNewUserFlag() {
        return landingNewUserFlagLambda();
    }
}
