/*
 * Startup task whose only work is running AppBootstrap's companion init from initialize. The
 * foreground, background, privacy-agreed and release hooks are empty, so this task never repeats
 * the bootstrap on foreground and never waits on privacy consent. The activity lifecycle callbacks
 * hand each activity to UiHelpers.
 */
package app.init;

import android.app.Activity;
import android.os.Bundle;

import app.audiocache.UiHelpers;
import app.music.AppBootstrap;
import app.startup.AppInitTask;

public final class BootstrapInitTask implements AppInitTask {
    public static final int $stable = 0;
    /**
     * Stateless singleton shared by every caller.
     */
    public static final BootstrapInitTask INSTANCE = new BootstrapInitTask();

    @Override // startup.AppInitTask
    public final void onAppBackground(boolean backInitSource, boolean isAudioScreen) {
    }

    @Override // startup.AppInitTask
    public final void onAppForeground(boolean isFirstStart) {
    }

    @Override // startup.AppInitTask
    public final void onPrivacyAgreed() {
    }

    @Override // startup.AppInitTask
    public final void onRelease() {
    }

    @Override // startup.AppInitTask
    public void initialize() {
        // Runs with no privacy-agreement check, unlike UserSettingsInitTask, which reads
        // ConfigHelper first.
        AppBootstrap.Companion.init();
    }

    /**
     * Same lifecycle-to-UiHelpers pairing as the other init tasks, so the three stay in step.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        UiHelpers.validateActivityStart(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        UiHelpers.validateActivityCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UiHelpers.validateActivityPause(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle out) {
        UiHelpers.validateActivitySaveState(activity, out);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        UiHelpers.validateActivityStop(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        UiHelpers.validateActivityDestroy(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        UiHelpers.validateActivityResume(activity);
    }
}
