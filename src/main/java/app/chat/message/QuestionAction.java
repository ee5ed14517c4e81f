/*
 * Lists the actions available on a question, each flagged as dismissible or not: SKIP and
 * CHANGE_QUESTION are dismissible, and CONFIRM is not.
 */
package app.chat.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QuestionAction {
    SKIP(true),
    CHANGE_QUESTION(true),
    CONFIRM(false);



    // region public Section


    public final boolean dismissible;


    // endregion public Section



    public static EnumEntries<QuestionAction> getEntries() {
        return entries;
    }


    /**
     * Built once from values() at class initialization and returned unchanged by getEntries.
     */
    private static final EnumEntries<QuestionAction> entries = EnumEntriesKt.enumEntries(values());


    private QuestionAction(boolean dismissible) {
        this.dismissible = dismissible;
    }



}
