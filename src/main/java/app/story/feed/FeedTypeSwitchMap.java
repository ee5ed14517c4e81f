package app.story.feed;

import app.feed.gesture.OverScrollDirection;
import app.brinonex.HomeTab;

/**
 * Таблицы соответствия ordinal значений HomeTab и OverScrollDirection номерам веток switch.
 */

public abstract class FeedTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // HomeTab branches are numbered 1 to 4 in the order FRIENDS, HOME, USER_FEED,
        // USER_SINGLE_FEED. Any other constant stays 0 and falls to the default branch.
        int[] feedMapping = new int[HomeTab.values().length];
        try {
            feedMapping[HomeTab.FRIENDS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            feedMapping[HomeTab.HOME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            feedMapping[HomeTab.USER_FEED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            feedMapping[HomeTab.USER_SINGLE_FEED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = feedMapping;
        // OverScrollDirection has a separate table: RIGHT is 1, LEFT is 2, and anything else is 0.
        int[] directionMapping = new int[OverScrollDirection.values().length];
        try {
            directionMapping[OverScrollDirection.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            directionMapping[OverScrollDirection.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = directionMapping;
    }
}
