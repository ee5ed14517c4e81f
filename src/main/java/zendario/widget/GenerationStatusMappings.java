package zendario.widget;

import generation.GenerationStatus;

// Ordinal-to-case table for switches over GenerationStatus.
public abstract class GenerationStatusMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to every status. Only GENERATION_COMPLETE maps to 1; all other ordinals stay 0 and
        // fall to the default branch.
        int[] mapping = new int[GenerationStatus.values().length];
        try {
            mapping[GenerationStatus.GENERATION_COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
