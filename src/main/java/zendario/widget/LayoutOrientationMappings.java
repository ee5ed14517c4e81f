package zendario.widget;

import orientation.LayoutOrientation;

// Ordinal-to-case table for switches over LayoutOrientation.
public abstract class LayoutOrientationMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // HORIZONTAL maps to case 1 and VERTICAL to 2. Any other constant, or one absent at
        // runtime (NoSuchFieldError), stays 0.
        int[] mapping = new int[LayoutOrientation.values().length];
        try {
            mapping[LayoutOrientation.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LayoutOrientation.VERTICAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
