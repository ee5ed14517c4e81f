/*
 * Builds two tables mapping enum ordinals to case numbers starting at 1, one for this package's
 * InputMode and one for zendario.state.InputMode, for use by switches over either enum.
 */
package zenrobex;

public abstract class SwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] iArr = new int[InputMode.values().length];
        try {
            // Catching NoSuchFieldError lets the table still build if this constant is absent at
            // run time; its slot then stays 0, which matches no case.
            iArr[InputMode.VOICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[InputMode.KEYBOARD.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $EnumSwitchMapping$0 = iArr;
        // This table covers the other InputMode, where KEYBOARD maps to 1 and ASR to 2, the
        // reverse of the first table's order, so the two must not be swapped.
        int[] iArr2 = new int[zendario.state.InputMode.values().length];
        try {
            iArr2[zendario.state.InputMode.KEYBOARD.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr2[zendario.state.InputMode.ASR.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        $EnumSwitchMapping$1 = iArr2;
    }
}
