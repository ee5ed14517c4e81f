/*
 * Six states of a ZenroBex submission, declared in the order from initial through connecting,
 * active and submitting to done or error.
 */
package zenrobex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubmitState {
    INIT,
    CONNECTING,
    ACTIVE,
    SUBMITTING,
    DONE,
    ERROR;

    /**
     * Built once from values(), so the list keeps declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SubmitState> getEntries() {
        return entries;
    }

    SubmitState() {
    }
}
