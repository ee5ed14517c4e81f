/*
 * Captures thirteen values for a card's playback panel. When called with a Boolean and a String,
 * it passes them all, plus those two arguments, to a swipe action: swipe-down for kind 0 and
 * swipe-left otherwise. The two constructors take the same types and differ only in where the
 * CoroutineScope sits. That position alone decides the kind. Both constructors store every field
 * the same way, so the invoke branches differ only in target.
 */
package app.story.feed;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;
import app.dialog.DialogController;

public final class PlaybackPanelAction implements Function2 {
    /**
     * Set to 0 or 1 by whichever constructor ran; no constructor takes it as a parameter.
     */
    public final int kind;
    public final Animatable animation;
    /**
     * Holds the DialogController, while source holds the BrinoNexConfig.
     */
    public final DialogController config;
    public final boolean enabled;
    public final MutableState expanded;
    public final BrinoNexItem item;
    public final Function1 onChange;
    public final MutableFloatState progress;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final BrinoNexConfig source;
    public final String subtitle;
    public final String title;
    public final String userId;
    public final MutableState visible;

    /**
     * The scope comes eighth here, after the two trailing strings, and overload resolution on that
     * position selects kind 0.
     */
    public PlaybackPanelAction(BrinoNexItem brinoNexItem, DialogController dialogController, boolean z, String str, BrinoNexConfig brinoNexConfig, String str2, String str3, kotlinx.coroutines.CoroutineScope coroutineScope, Function1 function1, MutableFloatState mutableFloatState, Animatable animatable, MutableState mutableState, MutableState mutableState2) {
        this.kind = 0;
        this.item = brinoNexItem;
        this.config = dialogController;
        this.enabled = z;
        this.title = str;
        this.source = brinoNexConfig;
        this.userId = str2;
        this.subtitle = str3;
        this.scope = coroutineScope;
        this.onChange = function1;
        this.progress = mutableFloatState;
        this.animation = animatable;
        this.visible = mutableState;
        this.expanded = mutableState2;
    }

    /**
     * The scope comes fourth here, before the title, and this overload selects kind 1, which
     * invoke sends to performSwipeLeftAction.
     */
    public PlaybackPanelAction(BrinoNexItem brinoNexItem, DialogController dialogController, boolean z, kotlinx.coroutines.CoroutineScope coroutineScope, String str, BrinoNexConfig brinoNexConfig, String str2, String str3, Function1 function1, MutableFloatState mutableFloatState, Animatable animatable, MutableState mutableState, MutableState mutableState2) {
        this.kind = 1;
        this.item = brinoNexItem;
        this.config = dialogController;
        this.enabled = z;
        this.scope = coroutineScope;
        this.title = str;
        this.source = brinoNexConfig;
        this.userId = str2;
        this.subtitle = str3;
        this.onChange = function1;
        this.progress = mutableFloatState;
        this.animation = animatable;
        this.visible = mutableState;
        this.expanded = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The captured values go first in field order, then obj unboxed to boolean and
                // obj2 cast to String. A null obj throws NullPointerException.
                return BrinoNexCardKt.performSwipeDownAction(this.item, this.config, this.enabled, this.title, this.source, this.userId, this.subtitle, this.scope, this.onChange, this.progress, this.animation, this.visible, this.expanded, ((Boolean) obj).booleanValue(), (String) obj2);
            default:
                return BrinoNexCardKt.performSwipeLeftAction(this.item, this.config, this.enabled, this.title, this.source, this.userId, this.subtitle, this.scope, this.onChange, this.progress, this.animation, this.visible, this.expanded, ((Boolean) obj).booleanValue(), (String) obj2);
        }
    }
}
