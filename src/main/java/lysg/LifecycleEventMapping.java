/*
 * Maps each Lifecycle.Event ordinal to a case number for switching: ON_DESTROY gets 1, and every
 * other event gets 0.
 */
package lysg;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            // The catch keeps the table usable, with all zeros, if the constant is absent at
            // runtime.
            mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
