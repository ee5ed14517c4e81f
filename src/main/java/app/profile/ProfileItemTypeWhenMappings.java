/*
 * Builds a lookup table from PageType ordinal to case number 1 to 5, so a switch can branch on the
 * stable case numbers. Slots for any constant not listed stay 0.
 */
package app.profile;

import app.profile.ProfileListItem.PageType;

public abstract class ProfileItemTypeWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PageType.values().length];
        try {
            mapping[PageType.TYPE_HEADER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageType.TYPE_DRAFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageType.TYPE_EMPTY_FOOTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageType.TYPE_BLOCKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PageType.TYPE_STORY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
