package app.story.feed;

import app.brinonex.HomeTab;

/**
 * Таблица соответствия ordinal значений HomeTab номерам веток switch (только HOME).
 */


public abstract class HomeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Only HOME maps to 1. Every other HomeTab stays 0, which is the default branch.
        int[] mapping = new int[HomeTab.values().length];
        try {
            mapping[HomeTab.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
