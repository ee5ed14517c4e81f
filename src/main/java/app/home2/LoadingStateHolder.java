/*
 * Tracks loading flags for five sections in separate mutable state flows and publishes their
 * logical OR as a read-only combined flow. The combined value changes only when updateCombined
 * runs. A caller that sets a section flag must call updateCombined afterwards for anyLoadingState
 * to reflect it.
 */
package app.home2;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class LoadingStateHolder {

    public static final int $stable = 8;
    /**
     * Written only by updateCombined. Like every section flag, it starts as false.
     */
    public final MutableStateFlow<Boolean> anyLoading;

    /**
     * Read-only view of anyLoading for observers.
     */
    public final StateFlow<Boolean> anyLoadingState;

    public final MutableStateFlow<Boolean> creatorLoading;
    public final MutableStateFlow<Boolean> feedLoading;
    public final MutableStateFlow<Boolean> friendsLoading;
    public final MutableStateFlow<Boolean> profileLoading;
    public final MutableStateFlow<Boolean> searchLoading;

    // Publishes whether any of the sections is still loading.
    public final void updateCombined() {
        // Short-circuits from friends onward. For example, if friends is false and profile is
        // true, the result is true without reading the other three flags.
        Boolean loading = (Boolean) ((MutableStateFlow) friendsLoading).getValue()
                || (Boolean) ((MutableStateFlow) profileLoading).getValue()
                || (Boolean) ((MutableStateFlow) creatorLoading).getValue()
                || (Boolean) ((MutableStateFlow) searchLoading).getValue()
                || (Boolean) ((MutableStateFlow) feedLoading).getValue();
        ((MutableStateFlow) anyLoading).setValue(loading);
    }

    public LoadingStateHolder() {
        profileLoading = StateFlowKt.MutableStateFlow(false);
        friendsLoading = StateFlowKt.MutableStateFlow(false);
        searchLoading = StateFlowKt.MutableStateFlow(false);
        creatorLoading = StateFlowKt.MutableStateFlow(false);
        feedLoading = StateFlowKt.MutableStateFlow(false);
        anyLoading = StateFlowKt.MutableStateFlow(false);
        // Must come after anyLoading is created, because asStateFlow wraps that same instance.
        anyLoadingState = FlowKt.asStateFlow(anyLoading);
    }
}
