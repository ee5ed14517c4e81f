/*
 * Packs three unrelated callbacks into one Function1, chosen by kind, which each constructor
 * fixes. Kind 0 forwards a boolean feedback change to ZendaRioViewModel.onFeedbackChanged. Kind 1
 * fills a LazyGridScope through ReferenceEditScreenKt.fillReferenceGrid. Kind 2 passes a
 * StoryGroupPlayTracker to BrinoNexCardKt.onImageIndexChanged. The state, content and onAction
 * fields are typed Object and cast back in invoke, so their real types must match the constructor
 * that set kind.
 */
package app.zendario;

import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import customstyle.widget.ReferenceEditScreenKt;

import zendario.state.FeedbackRating;
import zendario.state.ImageActionState;

import feed.groupleave.StoryGroupPlayTracker;

import app.story.feed.BrinoNexCardKt;

import settings.AccountSettingsNavigationArgs;

public final class ContentLambda implements Function1 {
    public final int kind;
    public final int index;
    /**
     * Holds a FeedbackRating for kind 0, a List for kind 1 and a State for kind 2.
     */
    public final Object state;
    public final Object content;
    public final Object onAction;

    /**
     * Used for kind 2, which invoke handles in its default branch. It passes index through to
     * BrinoNexCardKt.onImageIndexChanged.
     */
    public ContentLambda(int index, State state, State content, AccountSettingsNavigationArgs onAction) {
        this.kind = 2;
        this.index = index;
        this.state = state;
        this.content = content;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object p1) {
        // Every kind other than 0 and 1 falls into the default branch. Only the first constructor
        // reaches it, by setting kind 2.
        switch (this.kind) {
            case 0: {
                FeedbackRating state = (FeedbackRating) this.state;
                ZendaRioViewModel content = (ZendaRioViewModel) this.content;
                ImageActionState onAction = (ImageActionState) this.onAction;
                // p1 must be a non-null Boolean; a null value throws NullPointerException on
                // unboxing.
                boolean booleanValue = (Boolean) p1;
                return ZendaRioViewModel.onFeedbackChanged(state, content, index, onAction, booleanValue);
            }
            case 1: {
                List state = (List) this.state;
                Function1 content = (Function1) this.content;
                Function0 onAction = (Function0) this.onAction;
                LazyGridScope scope = (LazyGridScope) p1;
                return ReferenceEditScreenKt.fillReferenceGrid(state, index, content, onAction, scope);
            }
            default: {
                State state = (State) this.state;
                State content = (State) this.content;
                AccountSettingsNavigationArgs onAction = (AccountSettingsNavigationArgs) this.onAction;
                StoryGroupPlayTracker tracker = (StoryGroupPlayTracker) p1;
                return BrinoNexCardKt.onImageIndexChanged(index, state, content, onAction, tracker);
            }
        }
    }

    /**
     * Sets kind 1. The list goes into state and the two callbacks into content and onAction, and
     * index is passed on to fillReferenceGrid.
     */
    public ContentLambda(List state, int index, Function1 content, Function0 onAction) {
        this.kind = 1;
        this.state = state;
        this.index = index;
        this.content = content;
        this.onAction = onAction;
    }

    /**
     * Sets kind 0 and stores the view model in content. invoke casts it back to ZendaRioViewModel,
     * so the argument order here must stay consistent with case 0.
     */
    public ContentLambda(FeedbackRating state, ZendaRioViewModel content, int index, ImageActionState onAction) {
        this.kind = 0;
        this.state = state;
        this.content = content;
        this.index = index;
        this.onAction = onAction;
    }
}
