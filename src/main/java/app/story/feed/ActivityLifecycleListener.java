/*
 * Drives a card's visibility flag from show, hide and visibility-change callbacks, writing through
 * BrinoNexCardKt.setCardVisible on the MutableState given at construction. The Activity lifecycle
 * callbacks keep no state of their own; each one passes the activity, plus the Bundle for
 * save-state, straight to one UiHelpers method.
 */
package app.story.feed;

import android.app.Activity;
import android.os.Bundle;

import androidx.compose.runtime.MutableState;

import app.audiocache.UiHelpers;

import app.startup.AppInitTask;

/**
 * Обновляет видимость карточки по событиям видимости и передаёт события жизненного цикла Activity в UiHelpers.
 */

public final class ActivityLifecycleListener implements AppInitTask {
    public final MutableState visibleState;

    public ActivityLifecycleListener(MutableState visibleState) {
        super();

        this.visibleState = visibleState;
    }

    /**
     * There is nothing to set up here, because all the work happens in the callbacks.
     */
    public void initialize() {
        return;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        UiHelpers.validateActivityStart(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        UiHelpers.validateActivityResume(activity);
    }

    public void onActivityPaused(Activity activity) {
        UiHelpers.validateActivityCreate(activity);
    }

    public void onActivityResumed(Activity activity) {
        UiHelpers.validateActivityPause(activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        UiHelpers.validateActivitySaveState(activity, bundle);
    }

    public void onActivityStarted(Activity activity) {
        UiHelpers.validateActivityStop(activity);
    }

    public void onActivityStopped(Activity activity) {
        UiHelpers.validateActivityDestroy(activity);
    }

    @Override

    public void onHidden(boolean value) {
        // The boolean argument is not read, so any call to onHidden sets the flag to false.
        BrinoNexCardKt.setCardVisible(this.visibleState, false);
    }

    @Override

    public void onReady() {
    }

    @Override

    public void onShown() {
        BrinoNexCardKt.setCardVisible(this.visibleState, true);
    }

    @Override

    public void onVisibilityChanged(boolean changed, boolean visible) {
        // Only visible is used and changed is ignored, so a call with visible true shows the card
        // even when changed is false.
        BrinoNexCardKt.setCardVisible(this.visibleState, visible);
    }
}
