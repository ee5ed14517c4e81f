/*
 * Maps each ContentKind ordinal to a 1-based switch case number: STORY is 1, USER 2, COMMENT 3 and
 * AUTHOR_INPUT 4, which is also the declaration order.
 */
package app.feed.dialog;

public abstract class BlankKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ContentKind.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is caught here, so only
        // its own slot stays 0 and matches no case.
        try {
            mapping[ContentKind.STORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentKind.USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentKind.COMMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentKind.AUTHOR_INPUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
