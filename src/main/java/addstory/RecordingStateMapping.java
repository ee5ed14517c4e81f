/*
 * Two lookup arrays built once at class load. The first maps the RecordState ordinals of IDLE,
 * CLICK_RECORDING, PRESS_RECORDING and PRESS_CANCELING to 1 through 4. The second maps
 * InputButtonType ASR_BTN and KEYBOARD_BTN to 1 and 2. Each array is sized by its enum's values(),
 * so every ordinal indexes inside it.
 */
package addstory;

import app.valnetro.RecordState;

public abstract class RecordingStateMapping {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] recordingMapping = new int[RecordState.values().length];
        // Each assignment is guarded on its own: a constant missing at run time throws
        // NoSuchFieldError, its slot keeps 0, and the remaining entries still load.
        try {
            recordingMapping[RecordState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            recordingMapping[RecordState.CLICK_RECORDING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            recordingMapping[RecordState.PRESS_RECORDING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            recordingMapping[RecordState.PRESS_CANCELING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = recordingMapping;
        int[] buttonMapping = new int[InputButtonType.values().length];
        try {
            buttonMapping[InputButtonType.ASR_BTN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            buttonMapping[InputButtonType.KEYBOARD_BTN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$1 = buttonMapping;
    }
}
