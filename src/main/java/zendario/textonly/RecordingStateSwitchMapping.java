package zendario.textonly;

import app.voice2.AsrState;

/**
 * Maps AsrState ordinals to switch labels 1 to 3, and every other state stays 0. A constant
 * missing at run time is left 0 through the NoSuchFieldError catch.
 */
public abstract class RecordingStateSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AsrState.values().length];
        try {
            iArr[AsrState.CLICK_RECORDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AsrState.PRESS_RECORDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AsrState.PRESS_CANCELING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
