/*
 * Builds a switch table over QuestionAction ordinals. SKIP maps to 1 and CHANGE_QUESTION to 2,
 * while CONFIRM stays 0 because Java zero-fills new arrays.
 */
package chat.ui;

import app.chat.message.QuestionAction;

public abstract class QuestionActionMapping {


    public static final int[] $EnumSwitchMapping$0;


    static {
        int[] mapping = new int[QuestionAction.values().length];
        // Each assignment is guarded separately, so a constant missing at run time only leaves its
        // own slot at 0.
        try {
            mapping[QuestionAction.SKIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[QuestionAction.CHANGE_QUESTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }


}
