/*
 * Holds fixed layout sizes and ratios as static constants. Public ones are read directly, and the
 * private float ones through static getters that return them unchanged. Apart from bottomBarHeight
 * widening an int and the sheet methods returning float literals, no method computes anything. No
 * field is ever reassigned, so the order of calls never matters.
 */
package app.layout;

import androidx.compose.ui.unit.Dp;

public final class LayoutDimens {
    public static final float AI_CREATOR_TOP_CARD_SCALE = (float) 0.93;
    public static final int AI_CREATOR_TOP_CARD_RADIUS_DIFF = 8;
    public static final int AI_CREATOR_TOP_CARD_FONT_SIZE_DIFF = 5;
    public static final float DEFAULT_HOLA_WIDTH_RATIO = 1.3274853f;
    public static final float DEFAULT_HOLA_HEIGHT_RATIO = 1.3289474f;
    /**
     * 1.0 is tan 45°, and 0.466 is tan 25° (about 0.4663) rounded to three places, so this pair
     * holds unitless ratios rather than sizes.
     */
    public static final float HORIZONTAL_SWIPE_TAN_45 = 1.0f;
    public static final float HORIZONTAL_SWIPE_TAN_25 = 0.466f;
    public static final float STORY_PLAY_BUTTON_SCALE = 1.4666667f;
    /**
     * Private sizes are bare floats, which is the form Compose's Dp value class takes on the JVM,
     * and the getters below return these numbers as they are.
     */
    private static final float MAIN_TAB_HORIZONTAL_PADDING = ((float) 20);
    private static final float MAIN_TAB_ITEM_PADDING = ((float) 4);
    /**
     * Compose's stability field; 0 marks the class as stable.
     */
    public static final int $stable = 0;
    /**
     * Shared instance; every member is static, so it carries no state of its own.
     */
    public static final LayoutDimens INSTANCE = new LayoutDimens();
    private static final float MAIN_TAB_BG_HEIGHT = ((float) 79);
    private static final float SIMPLE_TAB_HORIZONTAL_PADDING = ((float) 12);
    /**
     * 2.5 converts to float exactly, so the getter returns 2.5f.
     */
    private static final float SIMPLE_TAB_VERTICAL_PADDING = ((float) 2.5d);
    private static final float HOME_USER_INTERACTIVE_AREA = ((float) 34);
    private static final float SAME_TEMPLATE_INTERACTIVE_MARGIN = ((float) 6);
    private static final float PIP_HORIZONTAL_MARGIN = ((float) 12);
    private static final float SAME_TEMPLATE_BUTTON_MARGIN = ((float) 13);
    private static final float SAME_TEMPLATE_BUTTON_HEIGHT = ((float) 36);
    public static final int AI_CREATOR_TITLE_HEIGHT = 56;
    private static final float AI_CREATOR_CHAT_FOOTER_HEIGHT = ((float) 80);
    private static final float AI_CREATOR_PREVIEW_FOOTER_HEIGHT = ((float) 80);
    /**
     * 0.5625 equals 9/16 exactly.
     */
    public static final float DEFAULT_CAMERA_RATIO = 0.5625f;
    /**
     * Kept as an int; bottomBarHeight converts it to 49f.
     */
    public static final int MAIN_TAB_HEIGHT = 49;
    public static final int SHOT_BUTTON_CONTAINER_HEIGHT = 104;
    /**
     * The follow button's offset (184) exceeds the small avatar's (112) by 72.
     */
    private static final float USER_PROFILE_SMALL_AVATAR_SCROLL_OFFSET = ((float) 112);
    private static final float USER_PROFILE_FOLLOW_BUTTON_SCROLL_OFFSET = ((float) 184);
    private static final float STORY_PROGRESS_LINE_PADDING_AUTO_PLAY = ((float) 1);
    private static final float STORY_PROGRESS_LINE_INNER_WIDTH_AUTO_PLAY = ((float) 3);
    public static final int AI_CREATOR_TOP_BIG_CARD_RADIUS = 20;
    public static final int AI_CREATOR_TOP_BIG_CARD_FONT_SIZE = 20;
    public static final int AI_CREATOR_BIG_PIC_CENTER_MARGIN = 24;
    public static final int AI_CREATOR_SMALL_PIC_CENTER_MARGIN = 16;
    public static final int AI_CREATOR_ROLE_GRID_MARGIN = 16;
    private static final float STORY_MAKE_SAME_CARD_BOTTOM_MARGIN = ((float) 12);
    private static final float STORY_MAKE_SAME_CARD_TITLE_BOTTOM_MARGIN = ((float) 36);
    private static final float STORY_MAKE_SAME_CARD_TITLE_HEIGHT = ((float) 33);
    public static final int AI_CREATOR_IMAGE_FUNCTION_AREA_MARGIN = 12;
    public static final int AI_CREATOR_IMAGE_FUNCTION_AREA = 20;
    private static final float INSPIRATION_BAR_HEIGHT = ((float) 48);
    private static final float INSPIRATION_BAR_MIN_VERTICAL_MARGIN = ((float) 5);

    /**
     * Returns the AI_CREATOR chat footer field (80f). The preview footer getter below reads a
     * separate field with the same value, so changing one leaves the other alone.
     */
    public static float getZendaRioChatFooterHeight() {
        return AI_CREATOR_CHAT_FOOTER_HEIGHT;
    }

    public static float getZendaRioPreviewFooterHeight() {
        return AI_CREATOR_PREVIEW_FOOTER_HEIGHT;
    }

    public static float getHomeUserInteractiveArea() {
        return HOME_USER_INTERACTIVE_AREA;
    }

    public static float getInspirationBarHeight() {
        return INSPIRATION_BAR_HEIGHT;
    }

    public static float getInspirationBarMinVerticalMargin() {
        return INSPIRATION_BAR_MIN_VERTICAL_MARGIN;
    }

    public static float getMainTabBgHeight() {
        return MAIN_TAB_BG_HEIGHT;
    }

    public static float getPipHorizontalMargin() {
        return PIP_HORIZONTAL_MARGIN;
    }

    public static float getSameTemplateButtonHeight() {
        return SAME_TEMPLATE_BUTTON_HEIGHT;
    }

    public static float getSameTemplateButtonMargin() {
        return SAME_TEMPLATE_BUTTON_MARGIN;
    }

    public static float getSameTemplateInteractiveMargin() {
        return SAME_TEMPLATE_INTERACTIVE_MARGIN;
    }

    public static float getSimpleTabHorizontalPadding() {
        return SIMPLE_TAB_HORIZONTAL_PADDING;
    }

    public static float getSimpleTabVerticalPadding() {
        return SIMPLE_TAB_VERTICAL_PADDING;
    }

    public static float getStoryMakeSameCardBottomMargin() {
        return STORY_MAKE_SAME_CARD_BOTTOM_MARGIN;
    }

    public static float getStoryMakeSameCardTitleBottomMargin() {
        return STORY_MAKE_SAME_CARD_TITLE_BOTTOM_MARGIN;
    }

    public static float getStoryMakeSameCardTitleHeight() {
        return STORY_MAKE_SAME_CARD_TITLE_HEIGHT;
    }

    public static float getStoryProgressLineInnerWidthAutoPlay() {
        return STORY_PROGRESS_LINE_INNER_WIDTH_AUTO_PLAY;
    }

    public static float getStoryProgressLinePaddingAutoPlay() {
        return STORY_PROGRESS_LINE_PADDING_AUTO_PLAY;
    }

    public static float getUserProfileFollowButtonScrollOffset() {
        return USER_PROFILE_FOLLOW_BUTTON_SCROLL_OFFSET;
    }

    /** The feed's bottom bar (the tab bar the feed pages leave room for). */
    public static float bottomBarHeight() {
        // Widening the int gives 49f, which comes from MAIN_TAB_HEIGHT and not from the 79f
        // MAIN_TAB_BG_HEIGHT.
        return (float) MAIN_TAB_HEIGHT;
    }

    /** A feed sheet's space above its header, its header row and its space below the content. */
    public static float sheetTopSpacing() {
        // These are literals rather than fields: 16f above, 44f for the header and 16f below, so a
        // sheet's fixed chrome sums to 76f.
        return 16f;
    }

    public static float sheetHeaderHeight() {
        return 44f;
    }

    public static float sheetBottomSpacing() {
        return 16f;
    }

    public static float getUserProfileSmallAvatarScrollOffset() {
        return USER_PROFILE_SMALL_AVATAR_SCROLL_OFFSET;
    }
}
