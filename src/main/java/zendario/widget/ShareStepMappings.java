/*
 * MAIN, VISIBILITY and SHARE_JUMP get cases 1, 2 and 3; the array length follows values(), so any
 * added constant gets 0.
 */
package zendario.widget;

// Ordinal-to-case table for switches over all ShareStep values.
public abstract class ShareStepMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ShareStep.values().length];
        // Each assignment is wrapped so a constant missing at runtime leaves its slot 0 instead of
        // failing class initialisation.
        try {
            mapping[ShareStep.MAIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ShareStep.VISIBILITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ShareStep.SHARE_JUMP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
