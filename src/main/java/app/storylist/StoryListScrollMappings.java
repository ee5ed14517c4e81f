package app.storylist;

import app.gesture.ScrollDirection;

public abstract class StoryListScrollMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Slots for constants absent at run time stay 0, so a switch over them takes its default
        // branch.
        int[] mapping = new int[ScrollDirection.values().length];
        try {
            mapping[ScrollDirection.DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ScrollDirection.UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
