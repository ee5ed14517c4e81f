/*
 * Two input modes for the ZenroBex screen: voice and keyboard.
 */
package zenrobex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InputMode {
    VOICE,
    KEYBOARD;

    /**
     * Built once from values() so getEntries returns the same list every call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InputMode> getEntries() {
        return entries;
    }

    InputMode() {
    }
}
