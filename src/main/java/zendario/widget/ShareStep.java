/*
 * Three constants with no data; their ordinals 0, 1 and 2 index the two mapping tables built from
 * ShareStep.values().
 */
package zendario.widget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShareStep {
    MAIN,
    VISIBILITY,
    SHARE_JUMP;

    private static final EnumEntries<ShareStep> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ShareStep> getEntries() {
        return $ENTRIES;
    }
}
