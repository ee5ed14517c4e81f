/*
 * HORIZONTAL maps to case 1 and VERTICAL to case 2; any other CropType keeps 0 and goes to the
 * default branch.
 */
package zendario.widget;

import creator.image.CropType;

// Ordinal-to-case table for switches over CropType.
public abstract class LayoutOrientationMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CropType.values().length];
        // Each lookup is guarded on its own, so one missing constant does not skip the other.
        try {
            mapping[CropType.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CropType.VERTICAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
