/*
 * Builds four ordinal-to-case tables in one static block, for switches over MessageAction,
 * FeedbackRating, DraftContentType and StoryType. Each table is sized from values(), and each
 * listed constant gets its case number starting at 1, so unlisted constants read 0. Every write
 * sits in its own try, so a NoSuchFieldError for one missing constant leaves the others filled.
 */
package app.zendario;

import zendario.state.MessageAction;
import zendario.state.FeedbackRating;

import app.creator.param.DraftContentType;

import app.story.model.StoryType;

public abstract class CreatorSwitchMaps {
    /**
     * $EnumSwitchMapping$0 through $3 hold the MessageAction, FeedbackRating, DraftContentType and
     * StoryType tables, in that order.
     */
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        // NONE gets its own case number, 5, so a switch can tell it apart from an unlisted
        // constant, which reads 0.
        int[] actions = new int[MessageAction.values().length];
        try {
            actions[MessageAction.REDO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actions[MessageAction.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actions[MessageAction.REGENERATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actions[MessageAction.UNDO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actions[MessageAction.NONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = actions;
        // FeedbackRating maps LIKE to 1, DISLIKE to 2 and NONE to 3. The length follows values(),
        // so a rating outside these three still indexes in range and yields 0.
        int[] ratings = new int[FeedbackRating.values().length];
        try {
            ratings[FeedbackRating.LIKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ratings[FeedbackRating.DISLIKE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ratings[FeedbackRating.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = ratings;
        // Five item types map to 1..5. A sixth constant added to DraftContentType would read 0
        // here.
        int[] itemTypes = new int[DraftContentType.values().length];
        try {
            itemTypes[DraftContentType.DRAFT_ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[DraftContentType.IMAGE_DATA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[DraftContentType.TEXT_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[DraftContentType.TEMPLATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[DraftContentType.QA_RESULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = itemTypes;
        // Covers the five StoryType constants listed, as 1..5.
        int[] inputTypes = new int[StoryType.values().length];
        try {
            inputTypes[StoryType.ADD_STORY_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryType.ENRICH_STORY_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryType.AI_CHAT_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryType.CHAT_INPUT_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryType.PREVIEW_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = inputTypes;
    }
}
