/*
 * Lookup table indexed by Lifecycle.Event ordinal for switching on events: ON_STOP maps to 1,
 * ON_RESUME to 2, and all other events stay 0.
 */
package app.home;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventSwitchMapFlow {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[Lifecycle.Event.values().length];
        // A separate try per entry means a constant missing at runtime leaves its slot 0 instead
        // of breaking class initialization.
        try {
            is[Lifecycle.Event.ON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }

    public LifecycleEventSwitchMapFlow() {
    }
}
