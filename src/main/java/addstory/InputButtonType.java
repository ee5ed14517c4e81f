/*
 * Two input buttons for the story card, ASR_BTN and KEYBOARD_BTN. RecordingStateMapping numbers
 * them, and StringCallbackRouter passes one to selectInputType.
 */
package addstory;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InputButtonType {
    ASR_BTN,
    KEYBOARD_BTN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InputButtonType> getEntries() {
        return $ENTRIES;
    }
}
