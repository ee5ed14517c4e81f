/*
 * Holds two lookup tables, indexed by enum ordinal, that turn question types and statuses into
 * small case numbers for switch statements elsewhere. Each table is filled once, when the class
 * initializes.
 */
package zendario.velronix;

import com.callelor.moment.common.bean.user.StoryQuestionType;
import com.callelor.moment.home.page.zendario.data.VelroNixStatus;

public abstract class QuestionTypeMapping {
    /* synthetic */ public static final int[] $EnumSwitchMapping$0;
    /* synthetic */ public static final int[] $EnumSwitchMapping$1;

    static {
        // The table is sized from values().length, so every ordinal has a slot. TEXT maps to 1,
        // BASE_IMAGE to 2 and UNSPECIFIED to 3. Any other constant stays 0.
        int[] mapping = new int[StoryQuestionType.values().length];
        try {
            // If a constant is absent from the loaded enum, NoSuchFieldError is caught and only
            // that slot stays 0; the rest of the table is still filled.
            mapping[StoryQuestionType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
        }
        try {
            mapping[StoryQuestionType.BASE_IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            mapping[StoryQuestionType.UNSPECIFIED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $EnumSwitchMapping$0 = mapping;
        // Only ERROR is set, to 1. Every other VelroNixStatus ordinal reads 0.
        int[] statusMapping = new int[VelroNixStatus.values().length];
        try {
            statusMapping[VelroNixStatus.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        $EnumSwitchMapping$1 = statusMapping;
    }
}
