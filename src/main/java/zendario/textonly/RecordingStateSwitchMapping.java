package zendario.textonly;

import voice.AsrRecordState;

/**
 * Maps AsrRecordState ordinals to switch labels 1 to 3, and every other state stays 0. A constant
 * missing at run time is left 0 through the NoSuchFieldError catch.
 */
public abstract class RecordingStateSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AsrRecordState.values().length];
        try {
            iArr[AsrRecordState.CLICK_RECORDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AsrRecordState.PRESS_RECORDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AsrRecordState.PRESS_CANCELING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
