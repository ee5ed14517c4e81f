/*
 * Maps GestureType ordinals to switch branch numbers: SLIDE to 1, TAP to 2, and every other
 * constant to 0, which is the default branch.
 */
package app.story.feed;

import app.brinonex.GestureType;

/**
 * Таблица соответствия ordinal значений GestureType номерам веток switch.
 */


public abstract class GestureSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[GestureType.values().length];
        // A constant missing at run time throws NoSuchFieldError, and its slot stays 0.
        try {
            mapping[GestureType.SLIDE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GestureType.TAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
