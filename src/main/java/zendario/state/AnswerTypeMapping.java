/*
 * Builds an array indexed by AnswerType ordinal once, at class initialization, mapping TEXT to
 * case 1 and IMAGE to case 2.
 */
package zendario.state;

import com.callelor.moment.home.page.zendario.data.AnswerType;

// Ordinal-to-case table used by switches over AnswerType.
public abstract class AnswerTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the current number of AnswerType constants, so any constant other than TEXT and
        // IMAGE keeps the default 0.
        int[] mapping = new int[AnswerType.values().length];
        try {
            mapping[AnswerType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[AnswerType.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
