/*
 * Values returned by TaskSpec.getConflictStrategy; getEntries hands out a single list built from
 * values() at class load.
 */
package app.publish.policy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EnqueueStrategy {
    ALLOW_MULTIPLE,
    DROP_NEW,
    REPLACE_EXISTING,
    REPLACE_IF_HIGHER_PRIORITY;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EnqueueStrategy> getEntries() {
        return ENTRIES;
    }
}
