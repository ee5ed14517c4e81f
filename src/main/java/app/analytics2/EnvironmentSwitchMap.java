package app.analytics2;

import app.env.ServerEnvironment;

/**
 * Maps ServerEnvironment ordinals to fixed case numbers 1 to 9, so switches keep working if the
 * enum is reordered.
 */
public abstract class EnvironmentSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ServerEnvironment.values().length];
        // Each entry is guarded separately. A constant missing at runtime leaves its slot at 0,
        // which matches no case, instead of failing class setup.
        try {
            mapping[ServerEnvironment.ONLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.PPE_1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.TEST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.TEST_1.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.TEST_2.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.TEST_3.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.TEST_4.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.TEST_5.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnvironment.MOCK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
