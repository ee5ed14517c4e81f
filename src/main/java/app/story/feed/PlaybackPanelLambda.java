/*
 * Carries one of two unrelated three-argument calls in shared Object fields. Kind 0 runs a card's
 * swipe-up action with two Booleans and an OverScrollDirection. Kind 1 builds single-feed screen
 * content inside an AppThemeScope with a Composer and changed flags. Each constructor writes its
 * own meaning into the same fields and fixes the kind, and invoke casts the fields back to the
 * types that constructor stored. The field names follow kind 0, so they do not describe what kind
 * 1 stores. Only visible, expanded and enabled have concrete types.
 */
package app.story.feed;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import accountsettings.AccountSettingsNavigationArgs;
import app.bridge.SingleFeedInitParam;
import app.feed.gesture.OverScrollDirection;
import app.feed.story.SingleFeedActionListener;
import app.feed.story.SingleFeedScreenKt;
import app.feed.story.SingleFeedViewModel;
import app.media.dubbing.DubbingPlaybackViewModel;
import app.music.AppBootstrap;
import app.brinonex.FeedsReportContext;
import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;
import app.theme.AppThemeScope;
import dialogcontrol.DialogController;

public final class PlaybackPanelLambda implements Function3 {
    public final int kind;
    /**
     * These fields are Object so each kind can store a different class. Reading a field with the
     * other kind's cast would throw ClassCastException.
     */
    public final Object animation;
    public final Object config;
    public final boolean enabled;
    public final MutableState expanded;
    public final Object onChange;
    public final Object progress;
    public final Object scope;
    public final Object sessionId;
    public final Object source;
    public final Object stateRef;
    public final Object titleState;
    public final Object userId;
    public final MutableState visible;

    /**
     * Kind 0 stores the story item in stateRef, the first string in titleState, the second in
     * userId and the third in sessionId.
     */
    public PlaybackPanelLambda(BrinoNexItem storyItem, DialogController dialogController, boolean z, String str, BrinoNexConfig brinoNexConfig, String str2, String str3, kotlinx.coroutines.CoroutineScope coroutineScope, Function1 function1, MutableFloatState mutableFloatState, Animatable animatable, MutableState mutableState, MutableState mutableState2) {
        this.kind = 0;
        this.stateRef = storyItem;
        this.config = dialogController;
        this.enabled = z;
        this.titleState = str;
        this.source = brinoNexConfig;
        this.userId = str2;
        this.sessionId = str3;
        this.scope = coroutineScope;
        this.onChange = function1;
        this.progress = mutableFloatState;
        this.animation = animatable;
        this.visible = mutableState;
        this.expanded = mutableState2;
    }

    /**
     * Kind 1 reuses the fields under unrelated names. The view model goes in config, the third
     * MutableState in userId, the init param in sessionId and the report context in source. The
     * bootstrap goes in scope, the dubbing view model in onChange, the account settings args in
     * progress and the listener in animation.
     */
    public PlaybackPanelLambda(State state, SingleFeedViewModel singleFeedViewModel, State state2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, SingleFeedInitParam singleFeedInitParam, FeedsReportContext feedsReportContext, AppBootstrap appBootstrap, DubbingPlaybackViewModel dubbingPlaybackViewModel, AccountSettingsNavigationArgs accountSettingsNavigationArgs, SingleFeedActionListener singleFeedActionListener, boolean z) {
        this.kind = 1;
        this.stateRef = state;
        this.config = singleFeedViewModel;
        this.titleState = state2;
        this.visible = mutableState;
        this.expanded = mutableState2;
        this.userId = mutableState3;
        this.sessionId = singleFeedInitParam;
        this.source = feedsReportContext;
        this.scope = appBootstrap;
        this.onChange = dubbingPlaybackViewModel;
        this.progress = accountSettingsNavigationArgs;
        this.animation = singleFeedActionListener;
        this.enabled = z;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                // These casts mirror the kind 0 constructor exactly. A field stored by the kind 1
                // constructor would fail here, which the kind switch prevents.
                BrinoNexItem storyItem = (BrinoNexItem) this.stateRef;
                DialogController dialogController = (DialogController) this.config;
                boolean booleanValue = this.enabled;
                String str = (String) this.titleState;
                BrinoNexConfig brinoNexConfig = (BrinoNexConfig) this.source;
                String str2 = (String) this.userId;
                String str3 = (String) this.sessionId;
                kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
                Function1 function1 = (Function1) this.onChange;
                MutableFloatState mutableFloatState = (MutableFloatState) this.progress;
                Animatable animatable = (Animatable) this.animation;
                // Trailing arguments: obj and obj2 are unboxed as booleans, so a null throws
                // NullPointerException, and obj3 is cast to OverScrollDirection.
                return BrinoNexCardKt.performSwipeUpAction(storyItem, dialogController, booleanValue, str, brinoNexConfig, str2, str3, coroutineScope, function1, mutableFloatState, animatable, this.visible, this.expanded, ((Boolean) obj).booleanValue(), ((Boolean) obj2).booleanValue(), (OverScrollDirection) obj3);
            default:
                State state = (State) this.stateRef;
                SingleFeedViewModel singleFeedViewModel = (SingleFeedViewModel) this.config;
                State state2 = (State) this.titleState;
                MutableState mutableState = this.visible;
                MutableState mutableState2 = this.expanded;
                MutableState mutableState3 = (MutableState) this.userId;
                SingleFeedInitParam singleFeedInitParam = (SingleFeedInitParam) this.sessionId;
                FeedsReportContext feedsReportContext = (FeedsReportContext) this.source;
                AppBootstrap appBootstrap = (AppBootstrap) this.scope;
                DubbingPlaybackViewModel dubbingPlaybackViewModel = (DubbingPlaybackViewModel) this.onChange;
                AccountSettingsNavigationArgs accountSettingsNavigationArgs = (AccountSettingsNavigationArgs) this.progress;
                SingleFeedActionListener singleFeedActionListener = (SingleFeedActionListener) this.animation;
                boolean booleanValue2 = this.enabled;
                // obj is the AppThemeScope receiver, obj2 the Composer and obj3 the changed flags
                // unboxed from Integer. This is the order a Compose lambda with a receiver is
                // called in.
                return SingleFeedScreenKt.buildScreenContent(state, singleFeedViewModel, state2, mutableState, mutableState2, mutableState3, singleFeedInitParam, feedsReportContext, appBootstrap, dubbingPlaybackViewModel, accountSettingsNavigationArgs, singleFeedActionListener, booleanValue2, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
