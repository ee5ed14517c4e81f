/*
 * Two page modes, with their entries cached once from values() and returned by getEntries.
 */
package app.zendario.enrich;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// 概览页模式
public enum OverviewMode {
    TYPE_OVERVIEW,
    TYPE_MODIFY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OverviewMode> getEntries() {
        return $ENTRIES;
    }
}
