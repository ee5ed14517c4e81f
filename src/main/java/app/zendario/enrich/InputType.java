/*
 * Two input kinds with a cached list of entries.
 */
package app.zendario.enrich;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InputType {
    TYPE_ASR,
    TYPE_KEYBOARD;

    /**
     * Built once from values() and returned by getEntries on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InputType> getEntries() {
        return $ENTRIES;
    }
}
