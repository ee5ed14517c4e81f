/*
 * Two panel states; getEntries returns one list, built from values() when the enum class
 * initialises.
 */
package zendario.textonly;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextOnlyPanelMode {
    INPUT_BUTTON,
    EDIT_PANEL;

    private static final EnumEntries<TextOnlyPanelMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TextOnlyPanelMode> getEntries() {
        return $ENTRIES;
    }
}
