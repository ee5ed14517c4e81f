/*
 * Bundles a story card's playback and animation state so it can be handed out as a
 * MakeSameController. Every callback only forwards this object to a BrinoNexCardKt function
 * together with a small action code, and that function reads the fields to act. The fields never
 * change after construction.
 */
package app.story.feed;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;

import app.feedcontrol.MakeSameController;

import kotlinx.coroutines.CoroutineScope;

/**
 * Набор состояний карточки истории, передаваемый как MakeSameController.
 */


public final class StoryPlaybackState implements MakeSameController {
    public final BrinoNexItem feed;
    public final CoroutineScope coroutineScope;
    public final MutableFloatState progress;
    public final MutableState visibleState;
    public final Animatable offsetAnimation;
    public final boolean autoPlay;
    public final String storyId;
    public final BrinoNexConfig user;
    public final State playing;
    public final State buffering;
    public final MutableState expandedState;

    public StoryPlaybackState(BrinoNexItem feed, CoroutineScope coroutineScope, MutableFloatState progress,
            MutableState visibleState, Animatable offsetAnimation, boolean autoPlay, String storyId,
            BrinoNexConfig user, State playing, State buffering, MutableState expandedState) {
        super();
        this.feed = feed;
        this.coroutineScope = coroutineScope;
        this.progress = progress;
        this.visibleState = visibleState;
        this.offsetAnimation = offsetAnimation;
        this.autoPlay = autoPlay;
        this.storyId = storyId;
        this.user = user;
        this.playing = playing;
        this.buffering = buffering;
        this.expandedState = expandedState;
    }

    /**
     * Enter, exit and exit-to-first-page use launchMakeSameAnim codes 0, 1 and 2, so these codes
     * must stay in step with how launchMakeSameAnim branches on them.
     */
    @Override
    public void onMakeSameEnter() {
        BrinoNexCardKt.launchMakeSameAnim(this, 0);
    }

    @Override
    public void onMakeSameExit() {
        BrinoNexCardKt.launchMakeSameAnim(this, 1);
    }

    @Override
    public void onMakeSameExitToFirstPage() {
        BrinoNexCardKt.launchMakeSameAnim(this, 2);
    }

    /**
     * The drag callbacks map to makeSameDrag codes 0 to 3 in the order start, drag, release, end.
     * The pointer id is not passed on, and start and end send 0f because they carry no amount.
     */
    @Override
    public void onMakeSameDragStarted(long pointerId) {
        BrinoNexCardKt.makeSameDrag(this, 0, 0f);
    }

    @Override
    public void onMakeSameDrag(float fraction) {
        BrinoNexCardKt.makeSameDrag(this, 1, fraction);
    }

    /**
     * target is passed as the float argument with code 2, in the same way that onMakeSameDrag
     * passes fraction with code 1.
     */
    @Override
    public void onMakeSameRelease(float target) {
        BrinoNexCardKt.makeSameDrag(this, 2, target);
    }

    @Override
    public void onMakeSameDragEnded(long pointerId) {
        BrinoNexCardKt.makeSameDrag(this, 3, 0f);
    }
}
