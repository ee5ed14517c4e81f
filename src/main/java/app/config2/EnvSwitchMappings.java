/*
 * Maps each ServerEnv constant's ordinal to a fixed case number from 1 to 9, so a switch over an
 * environment can branch on these numbers instead of on raw ordinals.
 */
package app.config2;

public abstract class EnvSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from the current enum, so every ordinal indexes inside it, and any
        // slot that is never assigned stays 0.
        int[] mapping = new int[ServerEnv.values().length];
        // Each entry is guarded on its own, so if a constant is absent at runtime only that slot
        // stays 0 while the others still map; for example, ONLINE still maps to 1.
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
