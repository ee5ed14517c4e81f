/*
 * Loads the user's settings from the server side of BannerActions, but only once the user has
 * accepted the privacy agreement. On each foreground it calls BannerActions.fetchUserSettings only
 * when ConfigHelper reports the agreement accepted. onPrivacyAgreed calls the same fetch directly,
 * so settings arrive either on a later foreground or at the moment of consent. initialize only
 * writes a log line, and background and release do nothing.
 */
package app.banner;

import android.app.Activity;
import android.os.Bundle;

import com.callelor.moment.common.utils.helper.ConfigHelper;

import app.audiocache.UiHelpers;
import logging.AppLogger;
import app.startup.AppInitTask;

public final class UserSettingsInitTask implements AppInitTask {
    public static final int $stable = 0;
    /**
     * Single shared instance; the class keeps no fields of its own, so one object serves every
     * caller.
     */
    public static final UserSettingsInitTask INSTANCE = new UserSettingsInitTask();
    private static final String TAG = "UserSettingsInitTask";

    @Override // startup.AppInitTask
    public final void onAppBackground(boolean backInitSource, boolean isAudioScreen) {
    }

    @Override // startup.AppInitTask
    public void initialize() {
        AppLogger.log(TAG, "UserSettingsInitTask 初始化");
    }

    @Override // startup.AppInitTask
    public void onAppForeground(boolean isFirstStart) {
        AppLogger.log(TAG, "应用前台启动，开始获取用户设置 - isFirstStart: " + isFirstStart);
        // Before consent, a foreground only logs (first start or not), and the fetch waits for
        // onPrivacyAgreed.
        if (ConfigHelper.INSTANCE.isPrivacyAgreement()) {
            BannerActions.fetchUserSettings();
        }
    }

    @Override // startup.AppInitTask
    public void onPrivacyAgreed() {
        // No agreement check is needed here, since this callback itself signals consent.
        BannerActions.fetchUserSettings();
    }

    @Override // startup.AppInitTask
    public void onRelease() {
    }

    /**
     * The lifecycle callbacks below pair each event with the same UiHelpers method as in
     * BootstrapInitTask and PrivacyInitTask.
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
