/*
 * VISIBILITY and SHARE_JUMP get cases 1 and 2; MAIN keeps 0 and goes to the switch's default
 * branch.
 */
package zendario.widget;

// Ordinal-to-case table for switches over the non-main ShareStep values.
public abstract class ShareStepSecondaryMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ShareStep.values().length];
        try {
            mapping[ShareStep.VISIBILITY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ShareStep.SHARE_JUMP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
