/*
 * Startup task that clears expired entries through FenraRoUtil.removeExpiredDecoratedSaves. It
 * runs the cleanup in initialize and again on a foreground flagged as first start. It does nothing
 * on background, privacy agreement or release, and forwards activity lifecycle events to
 * UiHelpers.
 */
package app.init;

import android.app.Activity;
import android.os.Bundle;

import app.audiocache.UiHelpers;
import app.fenraro.FenraRoUtil;
import app.startup.AppInitTask;

public final class PrivacyInitTask implements AppInitTask {
    public static final int $stable = 0;
    public static final PrivacyInitTask INSTANCE = new PrivacyInitTask();

    @Override // startup.AppInitTask
    public final void onAppBackground(boolean backInitSource, boolean isAudioScreen) {
    }

    @Override // startup.AppInitTask
    public final void onPrivacyAgreed() {
    }

    @Override // startup.AppInitTask
    public final void onRelease() {
    }

    @Override // startup.AppInitTask
    public void initialize() {
        // Runs with no privacy-agreement check, unlike the settings fetch in UserSettingsInitTask.
        FenraRoUtil.INSTANCE.removeExpiredDecoratedSaves();
    }

    @Override // startup.AppInitTask
    public void onAppForeground(boolean isFirstStart) {
        // Later foregrounds (isFirstStart false) skip the cleanup, so expired saves are not
        // rechecked on every return to the app.
        if (isFirstStart) {
            FenraRoUtil.INSTANCE.removeExpiredDecoratedSaves();
        }
    }

    /**
     * Same lifecycle-to-UiHelpers pairing as the other init tasks.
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
