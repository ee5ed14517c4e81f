/*
 * Builds an array indexed by PatternType ordinal once, at class initialization, mapping QA_STATIC
 * to case 1 and QA_DYNAMIC to case 2.
 */
package zendario.state;

import com.callelor.moment.common.bean.user.PatternType;

// Ordinal-to-case table used by switches over PatternType.
public abstract class PatternTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the current number of PatternType constants, so every other constant keeps the
        // default 0, which matches no case.
        int[] mapping = new int[PatternType.values().length];
        try {
            mapping[PatternType.QA_STATIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PatternType.QA_DYNAMIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
