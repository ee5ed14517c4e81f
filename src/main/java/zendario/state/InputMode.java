/*
 * Input modes, keyboard and ASR, each carrying an int code that starts at 1 rather than at ordinal
 * 0. getEntries returns a list built once from values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InputMode {
    KEYBOARD(1),
    ASR(2);

    public static final InputModeCompanion Companion = new InputModeCompanion(null);
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public final int code;

    InputMode(int code) {
        this.code = code;
    }

    public static EnumEntries<InputMode> getEntries() {
        return $ENTRIES;
    }
}
