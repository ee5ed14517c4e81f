/*
 * Maps each DragDirection ordinal to a fixed case number, DOWN to 1 and UP to 2, for a switch on
 * drag direction; a constant that throws NoSuchFieldError keeps its slot at 0.
 */
package app.storylist;

import overscroll.DragDirection;

public abstract class StoryListScrollMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DragDirection.values().length];
        try {
            mapping[DragDirection.DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DragDirection.UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
