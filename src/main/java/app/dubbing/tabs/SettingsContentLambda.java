/*
 * Adapts the audio setting overlay to a Function2 that takes a Composer and an int flag. Kind 0
 * calls recomposeAudioSettingOverlay and any other kind calls restartAudioSettingOverlay, both in
 * AudioSettingOverlayKt. Each call passes the captured view models, the AppBootstrap and fourth,
 * together with the composer and flag from the call.
 */
package app.dubbing.tabs;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import app.music.AppBootstrap;

import app.media.dubbing.DubbingPlaybackViewModel;

public final class SettingsContentLambda implements Function2 {
    public final int kind;
    public final DubbingEditViewModel first;
    public final AppBootstrap second;
    public final DubbingPlaybackViewModel third;
    public final int fourth;

    public SettingsContentLambda(DubbingEditViewModel first, AppBootstrap second, DubbingPlaybackViewModel third, int fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // Unboxing p2 throws NullPointerException when it is null and ClassCastException
                // when it is not an Integer.
                int intValue = (Integer) p2;
                return AudioSettingOverlayKt.recomposeAudioSettingOverlay(first, second, third, fourth, composer, intValue);
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return AudioSettingOverlayKt.restartAudioSettingOverlay(first, second, third, fourth, composer, intValue);
            }
        }
    }
}
