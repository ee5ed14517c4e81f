/*
 * Values returned by TaskSpec.getExistingPolicy; the entries list is built once at class
 * initialization and shared by every getEntries call.
 */
package app.publish.policy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExistingWorkPolicy {
    NORMAL,
    DROP_IF_EXISTS,
    REPLACE_IF_EXISTS;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ExistingWorkPolicy> getEntries() {
        return ENTRIES;
    }
}
