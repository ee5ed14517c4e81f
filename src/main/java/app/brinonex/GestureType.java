/*
 * Gesture kinds, each with a string label that need not match its constant name; for example,
 * SLIDE carries swipe. getEntries returns the cached list.
 */
package app.brinonex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GestureType {
    NONE("unknown"),
    SLIDE("swipe"),
    TAP("tap");
    
    private static final EnumEntries<GestureType> ENTRIES = EnumEntriesKt.enumEntries(values());
    public final String label;

    private GestureType(String label) {
        this.label = label;
    }

    public static EnumEntries<GestureType> getEntries() {
        return ENTRIES;
    }
}
