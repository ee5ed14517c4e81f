/*
 * Adapts one of two disposable-effect bodies to Function1. Kind 0 runs musicDubbingEffect in
 * AudioSettingOverlayKt, and any other kind runs bindDisposableEffect in MusicListOverlayKt. Both
 * receive the AppBootstrap and DubbingPlaybackViewModel captured at construction, plus the scope
 * passed to invoke, and their result is returned unchanged.
 */
package app.dubbing.tabs;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

import app.music.AppBootstrap;

import app.media.dubbing.DubbingPlaybackViewModel;

import app.music.MusicListOverlayKt;

public final class DisposableEffectLambda implements Function1 {
    public final int kind;
    public final AppBootstrap first;
    public final DubbingPlaybackViewModel second;

    public DisposableEffectLambda(AppBootstrap first, DubbingPlaybackViewModel second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                DubbingPlaybackViewModel viewModel = second;
                // The argument must be a DisposableEffectScope; any other type throws
                // ClassCastException here.
                DisposableEffectScope scope = (DisposableEffectScope) p1;
                return AudioSettingOverlayKt.musicDubbingEffect(first, viewModel, scope);
            }
            default: {
                DubbingPlaybackViewModel viewModel = second;
                DisposableEffectScope scope = (DisposableEffectScope) p1;
                return MusicListOverlayKt.bindDisposableEffect(first, viewModel, scope);
            }
        }
    }
}
