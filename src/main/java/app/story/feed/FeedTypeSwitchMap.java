package app.story.feed;

import app.feed.gesture.HorizontalDirection;
import app.brinonex.FeedType;

/**
 * Таблицы соответствия ordinal значений FeedType и HorizontalDirection номерам веток switch.
 */

public abstract class FeedTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // FeedType branches are numbered 1 to 4 in the order FRIENDS, HOME, USER_FEED,
        // USER_SINGLE_FEED. Any other constant stays 0 and falls to the default branch.
        int[] feedMapping = new int[FeedType.values().length];
        try {
            feedMapping[FeedType.FRIENDS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            feedMapping[FeedType.HOME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            feedMapping[FeedType.USER_FEED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            feedMapping[FeedType.USER_SINGLE_FEED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = feedMapping;
        // HorizontalDirection has a separate table: RIGHT is 1, LEFT is 2, and anything else is 0.
        int[] directionMapping = new int[HorizontalDirection.values().length];
        try {
            directionMapping[HorizontalDirection.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            directionMapping[HorizontalDirection.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = directionMapping;
    }
}
