/*
 * Maps FeatureState ordinals to case numbers. Only ENABLED gets 1, and every other state stays 0.
 */
package app.analytics2;

import app.feature.FeatureState;

public abstract class FeatureSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[FeatureState.values().length];
        try {
            mapping[FeatureState.ENABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
