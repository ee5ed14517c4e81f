/*
 * Captures everything GestureGuideEffect.swipeLeftAction needs, so a swipe-left handler can
 * trigger it as a no-argument function. The constructor sets the fields once and they never
 * change. The state holders themselves are stored, not their values, so each invoke sees whatever
 * the holders contain at that moment.
 */
package app.story.feed;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;

import app.dialog.DialogController;

import kotlinx.coroutines.CoroutineScope;

/**
 * Функция без параметров: передаёт сохранённые аргументы в GestureGuideEffect.swipeLeftAction.
 */

public final class GestureStateInvoker implements Function0 {
    public final BrinoNexItem session;
    public final DialogController repository;
    public final boolean autoPlay;
    public final CoroutineScope coroutineScope;
    public final String storyId;
    public final BrinoNexConfig user;
    public final String title;
    public final String subtitle;
    public final Function1 onSelected;
    public final MutableFloatState progress;
    public final Animatable offsetAnimation;
    public final MutableState visibleState;
    public final MutableState expandedState;

    public GestureStateInvoker(BrinoNexItem session, DialogController repository, boolean autoPlay,
            CoroutineScope coroutineScope, String storyId, BrinoNexConfig user, String title, String subtitle,
            Function1 onSelected, MutableFloatState progress, Animatable offsetAnimation, MutableState visibleState,
            MutableState expandedState) {
        this.session = session;
        this.repository = repository;
        this.autoPlay = autoPlay;
        this.coroutineScope = coroutineScope;
        this.storyId = storyId;
        this.user = user;
        this.title = title;
        this.subtitle = subtitle;
        this.onSelected = onSelected;
        this.progress = progress;
        this.offsetAnimation = offsetAnimation;
        this.visibleState = visibleState;
        this.expandedState = expandedState;
    }

    public final Object invoke() {
        MutableState visible = visibleState;
        MutableState expanded = expandedState;

        // The argument order differs from the constructor: coroutineScope comes after subtitle,
        // not after autoPlay. Keep this order in step with swipeLeftAction's signature when
        // editing either one. Whatever swipeLeftAction returns is passed back unchanged.
        return GestureGuideEffect.swipeLeftAction(session, repository, autoPlay, storyId, user, title,
                subtitle, coroutineScope, onSelected, progress, offsetAnimation, visible, expanded);
    }

}
