/*
 * Maps InputMode ordinals to switch labels: VOICE to 1, KEYBOARD to 2, and any other constant to
 * 0.
 */
package chat.ui;

import zenrobex.InputMode;

public abstract class InputModeMapping {


    public static final int[] $EnumSwitchMapping$0;


    static {
        int[] mapping = new int[InputMode.values().length];
        // Swallowing NoSuchFieldError for a constant missing at run time lets the rest of the
        // table still build.
        try {
            mapping[InputMode.VOICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InputMode.KEYBOARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }


}
