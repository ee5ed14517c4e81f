package zendario.velronix;

import recording.RecordingState;

public abstract class RecordingStateMapping {
    /* synthetic */ public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum so every ordinal fits. States not listed keep 0 and reach no specific
        // case.
        int[] mapping = new int[RecordingState.values().length];
        try {
            mapping[RecordingState.PRESS_RECORDING.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
        }
        try {
            mapping[RecordingState.CLICK_RECORDING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
