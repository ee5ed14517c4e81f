/*
 * Wraps one of three unrelated deferred calls as a no-argument function. Each constructor records
 * its own kind and stores its arguments in the shared fields, so invoke can cast them back exactly
 * as that constructor received them. Kind 0 calls ModifyRoleImagesKt.trackDeletePopupShown, kind 1
 * calls PreviewBottomButtonKt.onPublishClick and kind 2 calls BrinoNexCardKt.bindGroupLeave.
 */
package app.zendario.imagestate;

import android.app.Activity;

import androidx.compose.runtime.State;

import java.util.List;

import app.zendario.ZendaRioViewModel;

import app.analytics2.PageTracker;

import zendario.preview.PreviewBottomButtonKt;
import zendario.preview.PreviewBottomButtonViewModel;

import app.story.feed.BrinoNexCardKt;

import groupleave.GroupLeaveConfig;
import feed.groupleave.StoryGroupPlayTracker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoadLambda implements Function0 {
    public final int kind;

    // Object fields hold different types depending on the constructor used
    public final Object content;
    public final int flags;
    public final Object title;
    public final Object subtitle;
    public final Object state;

    /**
     * Kind 2: title holds the StoryGroupPlayTracker and subtitle holds the GroupLeaveConfig, as
     * the default branch reads them.
     */
    public LoadLambda(List content, int flags, StoryGroupPlayTracker title, GroupLeaveConfig subtitle, State state) {
        kind = 2;
        this.content = content;
        this.flags = flags;
        this.title = title;
        this.subtitle = subtitle;
        this.state = state;
    }

    public LoadLambda(Function2 content, String title, int flags, String subtitle, State state) {
        kind = 0;
        this.content = content;
        this.title = title;
        this.flags = flags;
        this.subtitle = subtitle;
        this.state = state;
    }

    /**
     * Kind 1 stores the PageTracker in title, the PreviewBottomButtonViewModel in subtitle and the
     * Activity in state.
     */
    public LoadLambda(ZendaRioViewModel content, PageTracker title, PreviewBottomButtonViewModel subtitle, Activity state, int flags) {
        kind = 1;
        this.content = content;
        this.title = title;
        this.subtitle = subtitle;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke() {
        // Only kind 2 reaches the default branch, because no constructor sets any other value.
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.trackDeletePopupShown((Function2)content, (String)title, flags, (String)subtitle, (State)state);
            case 1:
                return PreviewBottomButtonKt.onPublishClick((ZendaRioViewModel)content, (PageTracker)title, (PreviewBottomButtonViewModel)subtitle, (Activity)state, flags);
            default:
                return BrinoNexCardKt.bindGroupLeave((List)content, flags, (StoryGroupPlayTracker)title, (GroupLeaveConfig)subtitle, (State)state);

        }
    }
}
