/*
 * Table from ContentKind ordinal to a 1-based switch case, with the same assignment as
 * BlankKindMapping (STORY 1, USER 2, COMMENT 3, AUTHOR_INPUT 4) but held in a separate array.
 */
package app.feed.dialog;

public abstract class ReportKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ContentKind.values().length];
        // Each lookup is isolated, so a constant absent at run time leaves only its own slot at 0,
        // which matches no case.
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
