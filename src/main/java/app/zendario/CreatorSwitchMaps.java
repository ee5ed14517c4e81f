package app.zendario;

import creatorstate.EditAction;
import zendario.state.FeedbackRating;

import contentitem.ContentItemType;

import storyinput.StoryInputType;

/**
 * Each array is indexed by enum ordinal and holds 1..n in the order listed below. An entry stays 0
 * for any constant the table does not cover.
 */
public abstract class CreatorSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        int[] actions = new int[EditAction.values().length];
        // The NoSuchFieldError catch lets class loading finish if a constant is absent at runtime.
        // That constant's slot is left at 0.
        try {
            actions[EditAction.REDO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actions[EditAction.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actions[EditAction.REGENERATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actions[EditAction.UNDO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actions[EditAction.NONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = actions;
        // LIKE maps to 1, DISLIKE to 2 and NONE to 3. Lookups go by ordinal, so reordering
        // FeedbackRating does not change these values.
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
        // Five item types map to 1..5. A sixth constant added to ContentItemType would read 0
        // here.
        int[] itemTypes = new int[ContentItemType.values().length];
        try {
            itemTypes[ContentItemType.DRAFT_ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[ContentItemType.IMAGE_DATA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[ContentItemType.TEXT_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[ContentItemType.TEMPLATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            itemTypes[ContentItemType.QA_RESULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = itemTypes;
        // Covers the five StoryInputType constants listed, as 1..5.
        int[] inputTypes = new int[StoryInputType.values().length];
        try {
            inputTypes[StoryInputType.ADD_STORY_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryInputType.ENRICH_STORY_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryInputType.AI_CHAT_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryInputType.CHAT_INPUT_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypes[StoryInputType.PREVIEW_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = inputTypes;
    }
}
