package app.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * A start-up task kept by {@link ListenerRegistry}: it is initialized when registered and then
 * hears the activity lifecycle, the app's foreground/background switches and the privacy
 * agreement. Every hook is empty by default, so a task overrides only the ones it uses.
 */
public interface AppInitTask extends Application.ActivityLifecycleCallbacks {

    /** Runs when the task is registered. */
    default void initialize() {
    }

    /** The user agreed to the privacy policy during this launch. */
    default void onPrivacyAgreed() {
    }

    default void onPrivacyAgreementStateChanged() {
    }

    /** Starts an SDK that waited for the privacy agreement. */
    default void startSdk() {
    }

    /** The first started activity after none; isFirstStart only for the first time in the process. */
    default void onAppForeground(boolean isFirstStart) {
    }

    default void onAppForeground() {
    }

    /** The last started activity stopped. */
    default void onAppBackground() {
    }

    default void onAppBackground(boolean backInitSource, boolean isAudioScreen) {
    }

    default void onForegroundChanged(boolean isForeground, boolean isFirstTime) {
    }

    default void onBackgroundChanged(boolean isSwitchBackground) {
    }

    default void onVisibilityChanged(boolean isVisible) {
    }

    default void onVisibilityChanged(boolean changed, boolean visible) {
    }

    default void onLoginStateChanged(boolean isLogin) {
    }

    default void onUserChanged(boolean isLoggedIn) {
    }

    default void onStateChanged(boolean oldState, boolean newState) {
    }

    default void onStatusChanged(boolean first, boolean second) {
    }

    default void onSettingsChanged(boolean isChange, boolean isRefresh) {
    }

    default void onNetworkStatusChanged(boolean status, boolean canRequest) {
    }

    default void onRecommendTriggered(boolean forceRefresh) {
    }

    default void onAppPrepared(boolean isPreTokenRefreshSync, boolean isSplash) {
    }

    default void onResumeCheck() {
    }

    default void onAppIdle() {
    }

    default void onAppExit() {
    }

    default void onEnter() {
    }

    default void onExit() {
    }

    default void onShown() {
    }

    default void onHidden(boolean value) {
    }

    default void onReady() {
    }

    default void onRelease() {
    }

    default void onTerminate() {
    }

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityResumed(Activity activity) {
    }

    @Override
    default void onActivityPaused(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
    }
}
