/*
 * Two click kinds, each carrying a lowercase string label; getEntries returns a Kotlin EnumEntries
 * list built once from values() at class load.
 */
package app.brinonex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClickType {
    SINGLE_CLICK("single_click"),
    DOUBLE_CLICK("double_click");
    
    private static final EnumEntries<ClickType> ENTRIES = EnumEntriesKt.enumEntries(values());
    public final String label;

    private ClickType(String label) {
        this.label = label;
    }

    public static EnumEntries<ClickType> getEntries() {
        return ENTRIES;
    }
}
