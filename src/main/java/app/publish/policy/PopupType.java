/*
 * Popup kinds, each carrying the stacking value PopupZIndexComparator orders by; values rise from
 * 100 to 400 in steps of 100, FULLSCREEN highest.
 */
package app.publish.policy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PopupType {
    BOTTOM_SHEET(100),
    MODAL(200),
    TOAST(300),
    FULLSCREEN(400);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public final int zIndex;

    PopupType(int zIndex) {
        this.zIndex = zIndex;
    }

    public static EnumEntries<PopupType> getEntries() {
        return ENTRIES;
    }
}
