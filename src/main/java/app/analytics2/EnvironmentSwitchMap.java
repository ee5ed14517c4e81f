/*
 * Fills a lookup table once, when the class loads. The table maps each ServerEnv ordinal to the
 * case number, 1 to 9, that switches over the environment rely on.
 */
package app.analytics2;

import app.config2.ServerEnv;

/**
 * Maps ServerEnv ordinals to fixed case numbers 1 to 9, so switches keep working if the
 * enum is reordered.
 */
public abstract class EnvironmentSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to the enum as it exists at run time. Any constant not listed below
        // keeps 0, which is none of the case numbers.
        int[] mapping = new int[ServerEnv.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time only skips its
        // entry. For example, if ServerEnv held just ONLINE and MOCK, those two would get 1 and 9
        // and the other seven lookups would throw and be ignored.
        try {
            mapping[ServerEnv.ONLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.PPE_1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.TEST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.TEST_1.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.TEST_2.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.TEST_3.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.TEST_4.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.TEST_5.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ServerEnv.MOCK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
