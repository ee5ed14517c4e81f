/*
 * Builds an array indexed by Gender ordinal once, at class initialization, that gives FEMALE case
 * 1 and MALE case 2.
 */
package zendario.dialog;

import zendario.state.Gender;

// Ordinal-to-case table used by switches over Gender.
public abstract class GenderMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Gender.values().length];
        // If a constant is absent at run time, the NoSuchFieldError is swallowed and its slot
        // stays 0, which matches no case.
        try {
            mapping[Gender.FEMALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Gender.MALE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
