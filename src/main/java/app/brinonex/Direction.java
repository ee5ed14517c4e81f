/*
 * Two vertical directions, exposed as a Kotlin EnumEntries list that is built once at class load.
 */
package app.brinonex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Direction {
    UP,
    DOWN;
    
    private static final EnumEntries<Direction> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Direction> getEntries() {
        return ENTRIES;
    }
}
