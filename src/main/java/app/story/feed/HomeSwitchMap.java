package app.story.feed;

import app.brinonex.FeedType;

/**
 * Таблица соответствия ordinal значений FeedType номерам веток switch (только HOME).
 */


public abstract class HomeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Only HOME maps to 1. Every other FeedType stays 0, which is the default branch.
        int[] mapping = new int[FeedType.values().length];
        try {
            mapping[FeedType.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
