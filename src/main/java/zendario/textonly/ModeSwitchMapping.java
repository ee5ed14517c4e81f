/*
 * Builds an array indexed by TextOnlyPanelMode ordinal when the class loads: INPUT_BUTTON gives 1,
 * EDIT_PANEL gives 2, and any other slot stays 0.
 */
package zendario.textonly;

public abstract class ModeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[TextOnlyPanelMode.values().length];
        try {
            iArr[TextOnlyPanelMode.INPUT_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[TextOnlyPanelMode.EDIT_PANEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
