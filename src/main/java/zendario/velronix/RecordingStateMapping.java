/*
 * Builds a table indexed by ordinal that maps PRESS_RECORDING to 1, CLICK_RECORDING to 2 and every
 * other AsrState to 0, for use as switch case numbers.
 */
package zendario.velronix;

import app.voice2.AsrState;

public abstract class RecordingStateMapping {
    /* synthetic */ public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[AsrState.values().length];
        try {
            mapping[AsrState.PRESS_RECORDING.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
        }
        try {
            mapping[AsrState.CLICK_RECORDING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
