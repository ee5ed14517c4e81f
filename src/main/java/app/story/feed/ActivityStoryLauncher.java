/*
 * Packs the arguments for a story's share dialog into a no-argument function that a click handler
 * can run later. invoke reads the two State values when it is called, not at construction. It then
 * hands them to BrinoNexCardViewModel.showShareDialog together with the story id and the config's
 * source page name.
 */
package app.story.feed;

import android.app.Activity;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.brinonex.BrinoNexConfig;

/**
 * Функция без параметров: открывает диалог «поделиться» для истории.
 */
public final class ActivityStoryLauncher implements Function0 {
    public final BrinoNexCardViewModel repository;
    public final Activity activity;
    public final String storyId;
    public final BrinoNexConfig story;
    public final State pageIndex;
    public final State itemCount;
    /**
     * Selects a switch branch in invoke, but both branches make the same call, so every value of
     * mode gives the same result.
     */
    public final int mode;

    public ActivityStoryLauncher(BrinoNexCardViewModel repository, Activity activity, String storyId,
            BrinoNexConfig story, State pageIndex, State itemCount, int mode) {
        super();

        this.mode = mode;
        this.repository = repository;
        this.activity = activity;
        this.storyId = storyId;
        this.story = story;
        this.pageIndex = pageIndex;
        this.itemCount = itemCount;
    }
    public final Object invoke() {

        switch (mode) {
            case 0:
                String sourcePageName = story.sourcePageName;
                // These values are read on each call, so the dialog gets the current contents of
                // pageIndex and itemCount, passed through storyLikeCount and storyCommentCount.
                int page = BrinoNexCardKt.storyLikeCount(this.pageIndex);
                int count = BrinoNexCardKt.storyCommentCount(this.itemCount);
                // storyId fills two argument slots of showShareDialog.
                this.repository.showShareDialog(this.activity, this.storyId, sourcePageName, this.storyId, page,
                        count);
                return Unit.INSTANCE;
            default:
                sourcePageName = story.sourcePageName;
                page = BrinoNexCardKt.storyLikeCount(this.pageIndex);
                count = BrinoNexCardKt.storyCommentCount(this.itemCount);
                this.repository.showShareDialog(this.activity, this.storyId, sourcePageName, this.storyId, page,
                        count);
                return Unit.INSTANCE;
        }
    }
}
